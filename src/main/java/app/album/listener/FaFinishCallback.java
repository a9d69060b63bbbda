/*
 * Connects two callback interfaces to AlbumFaFinishActivity. A Boolean result sets the mute
 * button's selected state. A success signal schedules FaFinishRunnable code 1 on the UI thread,
 * which restarts playback.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;

import app.callback4.ResultCallback;
import app.callback4.SuccessNotifier;

public final class FaFinishCallback implements ResultCallback, SuccessNotifier {
  public final AlbumFaFinishActivity activity;

  public FaFinishCallback(AlbumFaFinishActivity albumFaFinishActivity, int i) {
    this.activity = albumFaFinishActivity;
  }

  @Override
  public void onResult(Object obj) {
    AlbumFaFinishActivity albumFaFinishActivity = this.activity;
    // The result must be a non-null Boolean; any other object makes the cast or the unboxing fail.
    Boolean muted = (Boolean) obj;
    albumFaFinishActivity.binding.btnMute.setSelected(muted.booleanValue());
  }

  @Override
  public void success() {
    AlbumFaFinishActivity albumFaFinishActivity = this.activity;
    // Nothing is scheduled once the activity is destroyed or finishing.
    if (!albumFaFinishActivity.isDestroyed() && !albumFaFinishActivity.isFinishing()) {
      albumFaFinishActivity.runOnUiThread(new FaFinishRunnable(albumFaFinishActivity, 1));
    }
  }
}
