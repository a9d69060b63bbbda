/*
 * Keeps a SeekBar in step with a MutableVideoView. bindPlayer stores the player, installs the drag
 * listener and starts a loop that reads the position every 100 ms and reposts itself. Detaching
 * from the window stops the loop. Progress set by code reports fromUser as false, so only user
 * drags seek the player.
 */
package app.dialog4;

import android.content.Context;
import android.widget.SeekBar;

import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

/**
 * Seek bar of the full screen video dialog: follows the bound player's position while it is
 * attached, and a drag by the user seeks the player.
 */
public class PlayerSeekBar extends SeekBar {
    private static final long UPDATE_INTERVAL_MS = 100L;

    public MutableVideoView player;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop for good. While the player is not ready,
            // it keeps polling and leaves max and progress alone.
            if (player == null) {
                return;
            }
            if (player.isReady()) {
                int duration = player.getDuration();
                // Max changes only for a positive duration that differs from the current one, so a
                // zero duration before loading keeps the old range.
                if (duration > 0 && getMax() != duration) {
                    setMax(duration);
                }
                setProgress(player.getCurrentPosition());
            }
            postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    public PlayerSeekBar(Context context) {
        super(context);
    }

    public void bindPlayer(MutableVideoView videoView) {
        player = videoView;
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Removing the loop first means a second bindPlayer call still leaves only one loop
        // running.
        removeCallbacks(updater);
        post(updater);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(updater);
        super.onDetachedFromWindow();
    }
}
