/*
 * Seeks the enhance video from its seek bar during a drag. Each change seeks the player, stores
 * the position in pauseTime and updates the time label. Progress is relative to startTime:
 * progress 5000 with startTime 2000 seeks to 7000.
 */
package app.video4;

import android.widget.SeekBar;

import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;

public class EnhanceVideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final EnhanceVideoView videoView;
    public EnhanceVideoSeekBarListener(
            EnhanceVideoView videoView
    ) {
        this.videoView = videoView;
    }

    @Override
    public void onProgressChanged(
            SeekBar seekBar,
            int progress,
            boolean changed
    ) {
        // This listener sets fullScreenFlag only between the start and end of a touch drag, so
        // changes arriving while it is false are ignored.
        if (videoView.fullScreenFlag) {
            if (videoView.player != null) {
                videoView.player.seekTo(progress + videoView.startTime);
            }
            videoView.pauseTime = progress + videoView.startTime;
            videoView.tvTimePlay.setText(new StringBuilder("").append(videoView.formatTime(progress/1000)).toString());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        videoView.pause();
        videoView.fullScreenFlag = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoView.fullScreenFlag = false;
    }
}
