/*
 * Toggles a GL comparison view between before and after. Mode 0 clears afterSelected, shows the
 * before label in tvCompare, swaps the selection markers, reports 1 to the optional callback and
 * requests a render. Every other mode hands the whole after switch to selectAfterMode.
 */
package app.contrast;

import android.view.View;

import com.velnoza.enhancefox.view.contrast.GlEhContrastView;

public final class GlEhContrastClickListener implements View.OnClickListener {
    public final int mode;
    public final GlEhContrastView view;

    public GlEhContrastClickListener(GlEhContrastView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                GlEhContrastView glEhContrastView = this.view;
                glEhContrastView.afterSelected = false;
                glEhContrastView.tvCompare.setText(glEhContrastView.tvBefore.getText());
                glEhContrastView.btnBeforeSel.setVisibility(View.VISIBLE);
                glEhContrastView.btnAfterSel.setVisibility(View.INVISIBLE);

                GlEhContrastView.ContrastCallback callback = glEhContrastView.callback;

                // When callback is null, only the view state changes and the render request
                // happen.
                if (callback != null) {
                    callback.onProgressChanged(1);
                }

                glEhContrastView.requestRender();
                break;
            default:
                glEhContrastView = this.view;
                glEhContrastView.selectAfterMode();
                break;
        }
    }
}
