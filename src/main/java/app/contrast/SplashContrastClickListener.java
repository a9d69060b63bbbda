/*
 * Splash comparison click handler that tracks the chosen side through the selected state of
 * btnBefore and btnAfter rather than through visibility. Unlike the other handlers, mode 0 selects
 * the after side and any other mode selects the before side; each then asks animView to animate.
 */
package app.contrast;

import android.view.View;

import com.velnoza.enhancefox.view.contrast.SplashContrastView;

public final class SplashContrastClickListener implements View.OnClickListener {
    public final int mode;
    public final SplashContrastView view;

    public SplashContrastClickListener(SplashContrastView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                SplashContrastView splashContrastView = this.view;
                // The click is ignored when the after button is already selected or
                // animView.started is set, so a tap on the current side or during an animation
                // does nothing.
                if (splashContrastView.btnAfter.isSelected() || splashContrastView.animView.started) {
                    return;
                }
                splashContrastView.btnAfter.setSelected(true);
                splashContrastView.btnBefore.setSelected(false);
                splashContrastView.animView.showAfter();
                break;
            default:
                splashContrastView = this.view;
                if (splashContrastView.btnBefore.isSelected() || splashContrastView.animView.started) {
                    return;
                }
                splashContrastView.btnAfter.setSelected(false);
                splashContrastView.btnBefore.setSelected(true);
                splashContrastView.animView.showBefore();
                break;
        }

    }
}
