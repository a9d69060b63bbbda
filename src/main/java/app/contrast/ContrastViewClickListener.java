/*
 * Click handler for a before/after comparison view. Mode 0 switches it to the before state, and
 * any other mode to the after state, by toggling the two selection markers and asking animView to
 * show that side.
 */
package app.contrast;

import android.view.View;

import com.velnoza.enhancefox.view.contrast.ContrastView;

public final class ContrastViewClickListener implements View.OnClickListener {
    public final int mode;
    public final ContrastView view;

    public ContrastViewClickListener(ContrastView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // A click is ignored when the requested side's marker is already visible or
        // animView.started is set, so repeated taps and taps during an animation do not restart
        // it.
        switch (mode) {
            case 0:
                ContrastView view = this.view;
                if (view.btnBeforeSel.getVisibility() == View.VISIBLE || view.animView.started) {
                    return;
                }
                view.btnBeforeSel.setVisibility(View.VISIBLE);
                view.btnAfterSel.setVisibility(View.INVISIBLE);
                view.animView.showBefore();
                break;
            default:
                view = this.view;
                if (view.btnAfterSel.getVisibility() == View.VISIBLE || view.animView.started) {
                    return;
                }
                view.btnBeforeSel.setVisibility(View.INVISIBLE);
                view.btnAfterSel.setVisibility(View.VISIBLE);
                view.animView.showAfter();
                break;
        }

    }
}
