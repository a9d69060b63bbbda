/*
 * Click handler for a before/after comparison. Mode 0 shows the before side and any other mode the
 * after side. It toggles btnBeforeSel and btnAfterSel so that one of them is visible, then asks
 * animView to animate to that side.
 */
package app.contrast;

import android.view.View;

import com.velnoza.enhancefox.view.contrast.OneMoreContrastView;

public final class OneMoreContrastClickListener implements View.OnClickListener {
    public final int mode;
    public final OneMoreContrastView view;

    public OneMoreContrastClickListener(OneMoreContrastView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                OneMoreContrastView oneMoreContrastView = this.view;
                // The method returns early if the before marker is already visible or
                // animView.started is true. A tap on the current side, or during an animation,
                // therefore does nothing.
                if (oneMoreContrastView.btnBeforeSel.getVisibility() == View.VISIBLE || oneMoreContrastView.animView.started) {
                    return;
                }
                oneMoreContrastView.btnBeforeSel.setVisibility(View.VISIBLE);
                oneMoreContrastView.btnAfterSel.setVisibility(View.INVISIBLE);
                oneMoreContrastView.animView.showBefore();
                break;
            default:
                oneMoreContrastView = this.view;
                if (oneMoreContrastView.btnAfterSel.getVisibility() == View.VISIBLE || oneMoreContrastView.animView.started) {
                    return;
                }
                oneMoreContrastView.btnBeforeSel.setVisibility(View.INVISIBLE);
                oneMoreContrastView.btnAfterSel.setVisibility(View.VISIBLE);
                oneMoreContrastView.animView.showAfter();
                break;
        }

    }
}
