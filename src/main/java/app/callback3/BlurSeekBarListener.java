/*
 * Turns user drags on a seek bar into the blur activity's intensity, re-rendering at most about
 * once per 100 ms while dragging and once more on release.
 */
package app.callback3;

import android.widget.SeekBar;

import com.velnoza.enhancefox.activity.BlurActivity;

public class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BlurActivity activity;

    public BlurSeekBarListener(BlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is ignored, so only user drags change intensity or trigger a
        // render.
        if (!fromUser) return;
        activity.intensity = progress;
        long curTime = System.currentTimeMillis();
        // Throttle re-rendering while dragging
        if (curTime - activity.renderStartTime > 100) {
            // With renderStartTime 1000, a change at 1080 only stores intensity; one at 1101
            // renders and moves the mark to 1101.
            BlurActivity.setIntensityAndApply(activity, activity.intensity);
            activity.renderStartTime = curTime;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The last drag update may have been throttled, so the final intensity is applied here.
        BlurActivity.setIntensityAndApply(activity, activity.intensity);
    }
}
