package app.panel;

import android.view.View;

/**
 * Close button of the adjust panel: the listener decides whether the edit is kept, then the panel
 * slides out.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final AdjustPanel panel;

    public CloseClickListener(AdjustPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        AdjustPanel.Listener listener = panel.listener;
        if (listener != null) {
            listener.onClose();
        }
        // The listener may have hidden the panel already.
        if (panel.panelShown) {
            panel.hide();
        }
    }
}
