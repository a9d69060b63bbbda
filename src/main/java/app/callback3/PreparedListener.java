/*
 * Handles the media-prepared event for six kinds of video hosts, with one constructor overload for
 * each host that records a kind code and the host object. When onPrepared fires, the listener
 * casts the host back according to that kind. It then either posts a follow-up runnable to a view
 * of the host, or, for the template view, sets up the seek bar, the time labels, a repeating
 * progress timer and an optional size callback. The two activity kinds pass the video's aspect
 * ratio to a ViewAnimationTask.
 */
package app.callback3;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;
import app.album.listener.TaskRunnable;
import app.dialog.VideoDemoRunnable;
import app.dialog4.FullVideoDialog;
import app.video4.ProgressTimerTask;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {

    /**
     * Set only by the constructor overload: 0 face anim activity, 1 album activity, 2 template
     * view, 3 full video dialog, 4 mutable view, 5 demo dialog view, which is handled by the
     * default branch.
     */
    public final int kind;
    /**
     * The host the callback acts on; its runtime type always matches kind and is cast back in
     * onPrepared.
     */
    public final Object target;
    public PreparedListener(FaceAnimFinishActivity activity) {
        this.kind = 0;
        this.target = activity;
    }

    public PreparedListener(AlbumFaFinishActivity activity) {
        this.kind = 1;
        this.target = activity;
    }

    public PreparedListener(QueryModelVideoDemoDialogView dialogView) {
        this.kind = 5;
        this.target = dialogView;
    }

    public PreparedListener(TemplateVideoView videoView) {
        this.kind = 2;
        this.target = videoView;
    }

    public PreparedListener(FullVideoDialog dialog) {
        this.kind = 3;
        this.target = dialog;
    }

    public PreparedListener(MutableVideoView videoView) {
        this.kind = 4;
        this.target = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        switch (this.kind) {
            case 0:
                FaceAnimFinishActivity faceAnimActivity = (FaceAnimFinishActivity) this.target;
                if (mp != null) {
                    // The float cast makes the division floating-point, so the ratio is width over
                    // height; for example, 1920x1080 gives about 1.78. The result is posted to the
                    // container, so ViewAnimationTask runs on the UI thread after this callback
                    // returns.
                    float videoWidth = (float) mp.getVideoWidth() * 1.0f;
                    faceAnimActivity.binding.videoContainer.post(new ViewAnimationTask(faceAnimActivity, videoWidth / ((float) mp.getVideoHeight())));
                }
                return;

            case 1:
                AlbumFaFinishActivity albumActivity = (AlbumFaFinishActivity) this.target;
                if (mp != null) {
                    float videoWidth2 = (float) mp.getVideoWidth() * 1.0f;
                    albumActivity.binding.videoContainer.post(new ViewAnimationTask(albumActivity, videoWidth2 / ((float) mp.getVideoHeight())));
                }
                return;

            case 2:
                TemplateVideoView templateView = (TemplateVideoView) this.target;
                if (mp != null) {
                    // The prepared player is handed to a TaskRunnable that is posted to the inner
                    // video view.
                    templateView.videoView.post(new TaskRunnable(templateView, mp));
                }
                // The seek bar's maximum is the full duration, and its progress starts at 0.
                templateView.seekBar.setMax(templateView.videoView.getDuration());
                templateView.seekBar.setProgress(0);
                // ProgressTimerTask starts with no delay and repeats every 40 ms, which is 25
                // times per second, on the view's timer.
                templateView.timer.schedule(new ProgressTimerTask(templateView), 0, 40);
                // Both labels are filled once here: the total duration and the position at the
                // moment of preparation.
                templateView.tvTimeWhole.setText(templateView.formatTime(templateView.videoView.getDuration()));
                templateView.tvTimePlay.setText(templateView.formatTime(templateView.videoView.getCurrentPosition()));
                // The video's pixel size is reported only when a size callback has been
                // registered.
                TemplateVideoView.VideoSizeCallBack cb = templateView.infoCallBack;
                if (cb != null) {
                    cb.onVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());
                }
                return;

            case 3:
                FullVideoDialog previewDialog = (FullVideoDialog) this.target;
                if (mp != null) {
                    // For the full video dialog, the follow-up is posted to the dialog's root view
                    // only when a player was supplied.
                    previewDialog.binding.rootView.post(new app.contrast.TaskRunnable(previewDialog));
                }
                return;

            case 4:
                MutableVideoView mutableView = (MutableVideoView) this.target;
                // Unlike the other branches, the mutable view posts its follow-up whether or not
                // mp is null.
                mutableView.post(new app.contrast.TaskRunnable(mutableView));
                return;

            default:
                QueryModelVideoDemoDialogView demoView = (QueryModelVideoDemoDialogView) this.target;
                // The demo view posts VideoDemoRunnable mode 2 to its video view.
                demoView.videoView.post(new VideoDemoRunnable(demoView, 2));
        }
    }
}
