/*
 * Sets the cancelled flag on MultiSelectAlbumActivity when a progress task is cancelled, but only
 * while the activity is neither finishing nor destroyed.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;

import app.dialog4.TaskProgressListener;

public final class MultiSelectCancelListener
  implements TaskProgressListener.TaskCallback
{
  public final MultiSelectAlbumActivity activity;

  public MultiSelectCancelListener(MultiSelectAlbumActivity activity, int type)
  {
    this.activity = activity;
  }

  @Override
  public void cancel()
  {
    MultiSelectAlbumActivity activity = this.activity;
    if ((!activity.isFinishing()) && (!activity.isDestroyed())) {
      activity.cancelled = true;
    }
  }
}
