/*
 * Restarts one video view of a QueryModelVideoDialogView each time playback completes.
 */
package app.dialog;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * 0 restarts videoView3, 1 restarts videoView and any other value videoView2; this differs
     * from VideoPathRunnable and VideoPreparedListener, where 0 maps to videoView.
     */
    public final int type;
    public final QueryModelVideoDialogView videoView;

    public VideoCompletionListener(QueryModelVideoDialogView videoView,int i) {
        this.type = i;
        this.videoView = videoView;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (type) {
            case 0:
                videoView.videoView3.start();
                return;
            case 1:
                videoView.videoView.start();
                return;
            default:
                videoView.videoView2.start();
                return;
        }
    }
}
