/*
 * Construction switches the contrast view into contrast mode on the current result's right bitmap,
 * or null without a result. Ticks move the split, and finish completes it. Both callbacks stop
 * once the activity is finishing or destroyed.
 */
package scan;

import android.os.CountDownTimer;

import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.view.contrast.ScanContrastView;

/**
 * Sweeps the scan result's before/after split from 0 to 1 over the timer's length, then flies
 * the result into the album (playCollectAnimation).
 */
public class ContrastTimer extends CountDownTimer {
    public final ScanPhotoActivity activity;
    public final long duration;

    public ContrastTimer(ScanPhotoActivity activity, long duration, long interval) {
        super(duration, interval);
        this.activity = activity;
        this.duration = duration;
        ScanContrastView contrastView = activity.binding.contrastView;
        contrastView.contrasting = true;
        contrastView.contrastBitmap = activity.currentResult == null ? null : activity.currentResult.right;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The split is the elapsed fraction: 2000 ms total with 500 left gives 1500 * 1.0F / 2000
        // = 0.75, and the 1.0F keeps the division from being integer.
        activity.binding.contrastView.setSplitPosition((duration - millisUntilFinished) * 1.0F / duration);
    }

    @Override
    public void onFinish() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Ticks can stop short of the end, so the split is set to exactly 1 here.
        activity.binding.contrastView.setSplitPosition(1.0F);
        activity.contrastTimer = null;
        activity.playCollectAnimation();
    }
}
