/*
 * Counts down and, when it finishes, hides the video view's back and skip buttons; ticks do
 * nothing, so the interval only sets how often the empty tick runs.
 */
package app.ui2;

import android.os.CountDownTimer;
import android.view.View;

import com.velnoza.enhancefox.view.ScanNoticeVideoView;

public class HideControlsTimer extends CountDownTimer {

    public final ScanNoticeVideoView videoView;

    public HideControlsTimer(ScanNoticeVideoView view, long duration, long interval) {
        super(duration, interval);
        this.videoView = view;
    }

    @Override
    public void onFinish() {
        videoView.btnBack.setVisibility(View.INVISIBLE);
        videoView.btnSkip.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

}
