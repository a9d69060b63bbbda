/*
 * When a player is prepared, posts a VideoPlaybackRunnable to the matching video view, so it
 * rewinds and starts from that view's message queue rather than inside this callback.
 */
package app.dialog;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    /**
     * 0 maps to videoView and playback type 2, 1 to videoView2 and type 3, any other value to
     * videoView3 and type 4.
     */
    public final int type;
    public final QueryModelVideoDialogView videoView;

    public VideoPreparedListener(QueryModelVideoDialogView videoView,int i) {
        this.type = i;
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (type) {
            case 0:
                videoView.videoView.post(new VideoPlaybackRunnable(videoView,2));
                return;
            case 1:
                videoView.videoView2.post(new VideoPlaybackRunnable(videoView,3));
                return;
            default:
                videoView.videoView3.post(new VideoPlaybackRunnable(videoView,4));
                return;
        }
    }
}
