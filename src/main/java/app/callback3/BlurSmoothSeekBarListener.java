/*
 * Blur-screen smoothing slider: drags update the activity's smooth value and re-render at a
 * limited rate, and release saves the value into the project and renders again.
 */
package app.callback3;

import android.widget.SeekBar;

import com.velnoza.enhancefox.activity.BlurActivity;

public class BlurSmoothSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BlurActivity activity;

    public BlurSmoothSeekBarListener(BlurActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code returns here, so it neither changes smooth nor triggers a render.
        if (!fromUser) {
            return;
        }

        activity.smooth = progress;

        // re-render at most every 100 ms while dragging
        long currentTime = System.currentTimeMillis();
        if (currentTime - activity.renderStartTime > 100) {
            BlurActivity.setIntensityAndApply(activity, activity.intensity);
            activity.renderStartTime = currentTime;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.project.projectBlur.setSmooth(activity.smooth);
        // Rendering again on release shows the final value even if its drag event fell inside the
        // 100 ms window, e.g. 40 ms after the previous render.
        BlurActivity.setIntensityAndApply(activity, activity.intensity);
    }
}
