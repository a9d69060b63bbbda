/*
 * One MediaPlayer error listener shared by three video views. The constructor overload used sets
 * type (0 muted, 1 mutable, 2 demo dialog), and onError casts player back to that class. Each
 * branch stops playback and prints exceptions rather than rethrowing them. Returning true marks
 * the error handled, so MediaPlayer does not go on to call its completion listener.
 */
package app.callback3;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.VideoView.MutedVideoView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public final int type;
    public final Object player;

    public VideoErrorListener(MutableVideoView player) {
        this.type = 1;
        this.player = player;
    }

    public VideoErrorListener(MutedVideoView player) {
        this.type = 0;
        this.player = player;
    }

    public VideoErrorListener(QueryModelVideoDemoDialogView player) {
        this.type = 2;
        this.player = player;
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        switch (type) {
            case 0:
                MutedVideoView mutedView = (MutedVideoView) player;
                try {
                    // With no player there is nothing to stop or release.
                    if (mutedView.mediaPlayer == null) {
                        break;
                    }
                    // stop has its own catch because it throws IllegalStateException in some
                    // player states, and release must still run after it.
                    try {
                        mutedView.mediaPlayer.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    mutedView.mediaPlayer.release();
                    // Clearing the reference and setting both states to 0 leaves the view with no
                    // player.
                    mutedView.mediaPlayer = null;
                    mutedView.currentState = 0;
                    mutedView.targetState = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                MutableVideoView mutableView = (MutableVideoView) player;
                try {
                    mutableView.stopPlayback(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                QueryModelVideoDemoDialogView demoView = (QueryModelVideoDemoDialogView) player;
                try {
                    demoView.videoView.stopPlayback(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return true;
    }
}
