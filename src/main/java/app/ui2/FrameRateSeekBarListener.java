/*
 * Applies a frame-rate choice only when the user lets go of the ChooseFrameRateView's seek bar;
 * progress changes while dragging are ignored.
 */
package app.ui2;

import android.widget.SeekBar;

import com.velnoza.enhancefox.view.ChooseFrameRateView;

public class FrameRateSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ChooseFrameRateView frameRateView;

    public FrameRateSeekBarListener(ChooseFrameRateView frameRateView) {
        this.frameRateView = frameRateView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reads progress from the view's binding rather than the callback argument, converts it to
        // float and passes false as the second argument.
        float seekBarValue = this.frameRateView.binding.chooseFrameRateSB.getProgress();
        this.frameRateView.updateFrameRate(seekBarValue, false);
    }
}
