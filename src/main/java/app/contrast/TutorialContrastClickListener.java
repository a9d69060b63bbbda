/*
 * Before/after switch for the tutorial comparison. Mode 0 shows btnBeforeSel and hides btnAfterSel
 * and ivRight. Any other mode reverses all three, which makes ivRight visible. Clicks are not
 * debounced, but repeating a branch only reapplies the same visibilities.
 */
package app.contrast;

import android.view.View;

import com.velnoza.enhancefox.view.contrast.TutorialContrastView;

public final class TutorialContrastClickListener implements View.OnClickListener {
    public final int mode;
    public final TutorialContrastView view;

    public TutorialContrastClickListener(TutorialContrastView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                TutorialContrastView tutorialContrastView = this.view;
                tutorialContrastView.btnBeforeSel.setVisibility(View.VISIBLE);
                tutorialContrastView.btnAfterSel.setVisibility(View.INVISIBLE);
                tutorialContrastView.ivRight.setVisibility(View.INVISIBLE);
                break;
            default:
                tutorialContrastView = this.view;
                tutorialContrastView.btnBeforeSel.setVisibility(View.INVISIBLE);
                tutorialContrastView.btnAfterSel.setVisibility(View.VISIBLE);
                tutorialContrastView.ivRight.setVisibility(View.VISIBLE);
                break;
        }

    }
}
