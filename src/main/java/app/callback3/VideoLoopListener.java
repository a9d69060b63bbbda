/*
 * Loops video playback for several screens and views with a single completion listener type. Each
 * constructor fixes mode from the target's type. onCompletion then casts target back according to
 * that mode and restarts its player. The template view is the exception: it restarts only when
 * repeat is set and otherwise cancels its timer. Mode and target are final and are set together,
 * so each cast matches the object the listener was built with.
 */
package app.callback3;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.VideoView.MutedVideoView;
import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;
import dialog.VideoDemoDialog;
import dialog.VideoTipDialog;

public final class VideoLoopListener implements MediaPlayer.OnCompletionListener {
    /**
     * Mode numbers do not follow declaration order, and 8, the QueryModelVideoDemoDialogView case,
     * is handled by the default branch.
     */
    public final int mode;

    /**
     * Held as Object so one listener type can serve every target; its real type is known only
     * through mode.
     */
    public final Object target;

    public VideoLoopListener(FaceAnimFinishActivity target) {
        this.mode = 0;
        this.target = target;
    }

    public VideoLoopListener(AlbumFaChooseActivity target) {
        this.mode = 2;
        this.target = target;
    }

    public VideoLoopListener(AlbumFaFinishActivity target) {
        this.mode = 3;
        this.target = target;
    }

    public VideoLoopListener(MutableVideoView target) {
        this.mode = 7;
        this.target = target;
    }

    public VideoLoopListener(MutedVideoView target) {
        this.mode = 1;
        this.target = target;
    }

    public VideoLoopListener(TemplateVideoView target) {
        this.mode = 4;
        this.target = target;
    }

    public VideoLoopListener(QueryModelVideoDemoDialogView target) {
        this.mode = 8;
        this.target = target;
    }

    public VideoLoopListener(VideoDemoDialog target) {
        this.mode = 6;
        this.target = target;
    }

    public VideoLoopListener(VideoTipDialog target) {
        this.mode = 5;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.mode) {
            // Activities and dialogs restart the video view inside their binding, while view
            // targets restart themselves.
            case 0:
                ((FaceAnimFinishActivity) this.target).binding.videoView.start();
                return;
            case 1:
                MutedVideoView mutedVideoView = (MutedVideoView) this.target;
                mutedVideoView.start();
                return;
            case 2:
                ((AlbumFaChooseActivity) this.target).binding.videoView.start();
                return;
            case 3:
                ((AlbumFaFinishActivity) this.target).binding.videoView.start();
                return;
            case 4:
                TemplateVideoView templateVideoView = (TemplateVideoView) this.target;
                // A template view without repeat ends the loop by cancelling its timer instead of
                // replaying.
                if (templateVideoView.repeat) {
                    templateVideoView.videoView.start();
                    return;
                } else {
                    templateVideoView.timer.cancel();
                    return;
                }
            case 5:
                ((VideoTipDialog) this.target).binding.videoView.start();
                return;
            case 6:
                ((VideoDemoDialog) this.target).binding.videoView.start();
                return;
            case 7:
                MutableVideoView mutableVideoView = (MutableVideoView) this.target;
                mutableVideoView.start();
                return;
            // Reached only by mode 8, the one constructor mode not listed in the cases above.
            default:
                ((QueryModelVideoDemoDialogView) this.target).videoView.start();
                return;
        }
    }
}
