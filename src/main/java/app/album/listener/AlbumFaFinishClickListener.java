/*
 * Handles clicks on the AlbumFaFinishActivity screen, choosing the action from the integer code
 * given at construction. Saving and sharing disable the clicked view, show a ProgressDialog and
 * hand the work to the shared background executor through FaFinishTask, which re-enables the view
 * when it finishes. Stopping playback passes a CallbackRouter built from the activity and the
 * view. The other actions run inline and re-enable the view themselves. The delete confirmation
 * dialog is stored on the activity after its first use.
 */
package app.album.listener;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityAlbumFaFinishBinding;

import app.billing.Analytics;
import app.callback3.CallbackRouter;
import app.dialog4.CancelableConfirmDialog;
import app.dialog4.ProgressDialog;
import app.click.ClickGuard;
import util.thread.ThreadUtil;

public final class AlbumFaFinishClickListener implements View.OnClickListener {
  public final int type;

  public final AlbumFaFinishActivity activity;

  public AlbumFaFinishClickListener( AlbumFaFinishActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override
  public final void onClick( View view) {
    switch (this.type) {
      case 0:
        // Ignores rapid repeat taps; on an accepted tap the view is disabled before playback stops
        // and is passed to the CallbackRouter given as the stop callback.
        if (!ClickGuard.isFastClick()) {
          view.setEnabled(false);
          this.activity.binding.videoView.stopPlayback(new CallbackRouter(this.activity, view));
        }
        return;
      case 1: {
        view.setEnabled(false);
        // Logs a generic save event, then a second event whose name includes the current
        // template's name.
        Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_FA_\u4fdd\u5b58", "3.1");
        Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_FA_" + this.activity.getCurrentTemplate().name + "\u4fdd\u5b58", "3.1");
        ProgressDialog dialog = new ProgressDialog(this.activity, this.activity.getString(R.string.saving));
        dialog.show();
        // Code 1 makes FaFinishTask save the video off the UI thread and then post its completion
        // step back to this view.
        ThreadUtil.executor.execute(new FaFinishTask(this.activity, view, dialog, 1));
        return;
      }
      case 2: {
        view.setEnabled(false);
        Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_FA_\u66ff\u6362", "3.1");
        Intent intent = new Intent(this.activity, AlbumFaChooseActivity.class);
        intent.putExtra("AlbumPhoto", this.activity.albumPhoto);
        this.activity.startActivity(intent);
        // Re-enabled at once because startActivity returns without waiting for the new screen.
        view.setEnabled(true);
        return;
      }
      case 3: {
        // The button's selected state doubles as the mute flag, so each click flips both together.
        boolean muted = !view.isSelected();
        view.setSelected(muted);
        this.activity.binding.videoView.setMuted(muted);
        return;
      }
      case 4:
        view.setEnabled(false);
        // The dialog is built only on the first delete click and reused on later ones.
        if (this.activity.deleteDialog == null) {
          this.activity.deleteDialog = new CancelableConfirmDialog(this.activity, R.string.delete_confirm_tips_fa, new FaDeleteListener(this.activity));
        }
        this.activity.deleteDialog.show();
        view.setEnabled(true);
        return;
      case 5: {
        view.setEnabled(false);
        Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u7f16\u8f91\u9875_FA_\u5206\u4eab", "3.1");
        ProgressDialog dialog = new ProgressDialog(this.activity);
        dialog.show();
        // Code 0 reuses an existing saved file or saves one first, then opens it as a video.
        ThreadUtil.executor.execute(new FaFinishTask(this.activity, view, dialog, 0));
        return;
      }
      default: {
        view.setEnabled(false);
        Intent intent = new Intent(this.activity, AlbumShowActivity.class);
        // Opens the show screen for this project, stops playback if the binding still exists, then
        // closes this screen.
        intent.putExtra("faProjectId", this.activity.albumPhoto.faProjectID);
        this.activity.startActivity(intent);
        ActivityAlbumFaFinishBinding binding = this.activity.binding;
        if (binding != null) {
          binding.videoView.stopPlayback(null);
        }
        this.activity.finish();
        view.setEnabled(true);
        return;
      }
    }
  }
}
