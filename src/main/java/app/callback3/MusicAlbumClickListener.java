/*
 * Routes clicks on the music album result screen to one of four actions, chosen by the kind fixed
 * at construction. Kind 0 leaves the screen, 1 saves, 2 shares, and any other value opens a
 * preview dialog. Save and share read the activity's hasSaved flag: unsaved work goes to the
 * shared thread pool, while an already saved video is shown or opened directly. For the first
 * three kinds the clicked view is disabled only for the synchronous part of the branch, and it is
 * enabled again before any queued background work runs.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import app.billing.Analytics;
import app.dialog4.MusicPreviewDialog;
import app.dialog4.ProgressDialog;
import app.util2.AppUtils;

public final class MusicAlbumClickListener implements View.OnClickListener {

    public final int kind;
    public final MusicAlbumFinishActivity activity;

    public MusicAlbumClickListener(MusicAlbumFinishActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                MusicAlbumFinishActivity backActivity = this.activity;
                v.setEnabled(false);
                // Once the video has been saved the screen closes at once; otherwise the exit
                // dialog is shown instead of finishing.
                if (backActivity.hasSaved) {
                    backActivity.finish();
                } else {
                    backActivity.getExitDialog().show();
                }
                v.setEnabled(true);
                break;

            case 1:
                MusicAlbumFinishActivity saveActivity = this.activity;
                v.setEnabled(false);
                Analytics.sendEvent("照片扫描_相册页_管理_音乐影集_保存", "3.3");
                // Only an unsaved album starts an export; a saved one just shows the saved result
                // again.
                if (!saveActivity.hasSaved) {
                    ProgressDialog progressDialog = new ProgressDialog(saveActivity, saveActivity.getString(R.string.saving));
                    progressDialog.show();
                    // The save runs off the UI thread in MusicAlbumFinishRunnable mode 0, which
                    // receives the progress dialog shown just before.
                    HandlerUtil.threadPool.submit(new MusicAlbumFinishRunnable(saveActivity, progressDialog, 0));
                } else {
                    saveActivity.showSavedResult();
                }
                v.setEnabled(true);
                break;

            case 2:
                MusicAlbumFinishActivity shareActivity = this.activity;
                v.setEnabled(false);
                Analytics.sendEvent("照片扫描_相册页_管理_音乐影集_分享", "3.3");
                if (!shareActivity.hasSaved) {
                    // An unsaved share queues MusicAlbumFinishTask mode 1, and no progress dialog
                    // is shown here.
                    MusicAlbumFinishTask musicAlbumFinishTask = new MusicAlbumFinishTask(shareActivity, 1);
                    HandlerUtil.threadPool.submit(musicAlbumFinishTask);
                } else {
                    // Once saved, sharing opens savedVideoPath directly.
                    AppUtils.openVideoIntent(shareActivity, shareActivity.savedVideoPath);
                }
                v.setEnabled(true);
                break;

            default:
                MusicAlbumFinishActivity previewActivity = this.activity;
                // The mute state and the playing state are read before the pause below, so the
                // dialog receives the playback state from before it opened.
                MusicPreviewDialog musicPreviewDialog = new MusicPreviewDialog(previewActivity, previewActivity.videoPath, true, previewActivity.binding.videoView.getIsMute(), previewActivity.binding.videoView.videoView.isPlaying());
                // Dismiss, positive and negative results come back to the activity through this
                // listener and MusicAlbumResultCallback modes 0 and 1.
                musicPreviewDialog.setOnDismissListener(new DismissListener(previewActivity));
                musicPreviewDialog.positiveCallback = new MusicAlbumResultCallback(previewActivity, 0);
                musicPreviewDialog.negativeCallback = new MusicAlbumResultCallback(previewActivity, 1);
                // The page's own video is paused only if it is currently playing.
                if (previewActivity.binding.videoView.videoView.isPlaying()) {
                    previewActivity.binding.videoView.pause();
                }
                musicPreviewDialog.show();
        }
    }
}
