/*
 * Switches a GL adjustment comparison between its before and after states. Each click sets
 * afterShown, copies the matching label text into tvCompare, swaps which selection marker is
 * visible, reports a progress value to the optional callback and then calls refresh. Mode 0
 * selects before; any other value selects after.
 */
package app.contrast;

import android.view.View;

import com.velnoza.enhancefox.view.contrast.GlAdjustContrastView;

public final class GlAdjustContrastClickListener implements View.OnClickListener {
    public final int mode;
    public final GlAdjustContrastView view;

    public GlAdjustContrastClickListener(GlAdjustContrastView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                GlAdjustContrastView glAdjustContrastView = this.view;
                glAdjustContrastView.afterShown = false;
                glAdjustContrastView.tvCompare.setText(glAdjustContrastView.tvBefore.getText());
                glAdjustContrastView.btnBeforeSel.setVisibility(View.VISIBLE);
                glAdjustContrastView.btnAfterSel.setVisibility(View.INVISIBLE);
                GlAdjustContrastView.ContrastCallback callback = glAdjustContrastView.callback;
                // The callback may be null, in which case it is skipped. The before side reports 1
                // and the after side reports 0.
                if (callback != null) {
                    callback.onProgressChanged(1);
                }
                // refresh is called last, after the flag, the label text and the callback have all
                // been updated.
                glAdjustContrastView.refresh();
                break;
            default:
                glAdjustContrastView = this.view;
                glAdjustContrastView.afterShown = true;
                glAdjustContrastView.tvCompare.setText(glAdjustContrastView.tvAfter.getText());
                glAdjustContrastView.btnBeforeSel.setVisibility(View.INVISIBLE);
                glAdjustContrastView.btnAfterSel.setVisibility(View.VISIBLE);
                callback = glAdjustContrastView.callback;
                if (callback != null) {
                    callback.onProgressChanged(0);
                }
                glAdjustContrastView.refresh();
                break;
        }
    }
}
