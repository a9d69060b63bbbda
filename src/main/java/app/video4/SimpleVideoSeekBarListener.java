/*
 * Seeks the simple video from its seek bar. Changes are acted on only while ready is true; this
 * listener sets ready when a drag starts and clears it when the drag ends, along with play and
 * pause calls. Each accepted change seeks to progress plus startTime, stores that as
 * currentPosition and refreshes the time label.
 */
package app.video4;

import android.widget.SeekBar;

import app.util3.CommonUtils;

import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;

import java.util.Date;

public class SimpleVideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final SimpleVideoView videoView;
    public SimpleVideoSeekBarListener(
            SimpleVideoView videoView
    ) {
        this.videoView = videoView;
    }

    @Override
    public void onProgressChanged(
            SeekBar seekBar,
            int progress,
            boolean changed
    ) {
        if (videoView.ready) {
            if (videoView.player != null) {
                videoView.player.seekTo(progress + videoView.startTime);
            }
            videoView.currentPosition = (long) progress + videoView.startTime;
            videoView.tvTimePlay.setText(new StringBuilder("").append(CommonUtils.createDateFormat("mm:ss").format(new Date(((long) progress + videoView.startTime) / 1000L))).toString());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        videoView.play();
        videoView.ready = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        videoView.pause();
        videoView.ready = false;
    }
}
