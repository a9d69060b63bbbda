/*
 * Click handler that flips a before/after comparison without animation. Mode 0 shows btnBeforeSel
 * and hides btnAfterSel and ivRight. Any other mode shows btnAfterSel and ivRight and hides
 * btnBeforeSel.
 */
package app.contrast;

import android.view.View;

import com.velnoza.enhancefox.view.contrast.PreProcessContrastView;

public final class PreProcessContrastClickListener implements View.OnClickListener {
    public final int mode;
    public final PreProcessContrastView view;

    public PreProcessContrastClickListener(PreProcessContrastView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // No guard against repeated clicks is needed, because each branch only sets visibilities
        // and repeating it changes nothing.
        switch (mode) {
            case 0:
                PreProcessContrastView preProcessContrastView = this.view;
                preProcessContrastView.btnBeforeSel.setVisibility(View.VISIBLE);
                preProcessContrastView.btnAfterSel.setVisibility(View.INVISIBLE);
                preProcessContrastView.ivRight.setVisibility(View.INVISIBLE);
                break;
            default:
                preProcessContrastView = this.view;
                preProcessContrastView.btnBeforeSel.setVisibility(View.INVISIBLE);
                preProcessContrastView.btnAfterSel.setVisibility(View.VISIBLE);
                preProcessContrastView.ivRight.setVisibility(View.VISIBLE);
                break;
        }

    }
}
