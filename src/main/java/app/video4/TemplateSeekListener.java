/*
 * A seek bar listener for TemplateVideoView. It pauses playback when a drag starts, seeks as the
 * progress changes, and resumes when the drag ends. Drag state lives in the view's fields:
 * hasAudio is true only during a drag, rotation holds the last progress seen, and duration holds
 * the drag start time from System.currentTimeMillis.
 */
package app.video4;

import android.media.MediaPlayer;
import android.os.Build;
import android.util.Log;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;

public class TemplateSeekListener implements SeekBar.OnSeekBarChangeListener {

    @NonNull
    public final TemplateVideoView view;

    public TemplateSeekListener(@NonNull TemplateVideoView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(@NonNull SeekBar seekBar, int progress, boolean byUser) {
        // Progress changes outside a drag, including programmatic setProgress calls, are ignored
        // here.
        if (this.view.hasAudio) {
            // This seeks when progress moved more than 100 from the last value, or more than 100
            // ms have passed since the drag began. Example: 500 to 550 within 50 ms skips, and 500
            // to 650 seeks. duration is set only at drag start, so every change after 100 ms
            // seeks.
            if (Math.abs(progress - this.view.rotation) > 100L || System.currentTimeMillis() - this.view.duration > 100L) {
                Log.e("templateVideo", "onProgressChanged: " + progress);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    MutableVideoView mutableVideoView = this.view.videoView;
                    // When not ready, the target is kept in pendingSeek; after a direct seek it is
                    // reset to 0.
                    if (mutableVideoView.isReady()) {
                        mutableVideoView.mediaPlayer.seekTo(progress, MediaPlayer.SEEK_CLOSEST_SYNC);
                        mutableVideoView.pendingSeek = 0;
                    } else {
                        mutableVideoView.pendingSeek = progress;
                    }
                } else {
                    this.view.videoView.seekTo(progress);
                }
            }

            // The last progress is stored even when no seek happens, so the 100 gap is measured
            // from the latest value.
            this.view.rotation = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(@NonNull SeekBar seekBar) {
        this.view.videoView.pause();
        this.view.paused = true;
        this.view.hasAudio = true;
        this.view.duration = System.currentTimeMillis();
    }

    @Override
    public void onStopTrackingTouch(@NonNull SeekBar seekBar) {
        // Deselecting the play button matches the playing state, since a selected play button
        // means paused.
        this.view.btnPlay.setSelected(false);
        this.view.videoView.start();
        this.view.paused = false;
        this.view.hasAudio = false;
    }

}
