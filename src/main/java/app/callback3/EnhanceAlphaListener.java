/*
 * Opacity slider for the enhance edit screen. Each user drag writes the progress into the
 * EnhanceParam returned for the current mode and re-applies that param to the filters.
 * Programmatic changes and touch start or stop do nothing.
 */
package app.callback3;

import android.widget.SeekBar;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.model.EnhanceParam;

public class EnhanceAlphaListener implements SeekBar.OnSeekBarChangeListener {
    public final EnhanceEditActivity activity;

    public EnhanceAlphaListener(EnhanceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            EnhanceParam param = activity.getParamForMode(activity.currentMode);
            param.alphaValue = progress;
            activity.applyParamToFilters(param);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
