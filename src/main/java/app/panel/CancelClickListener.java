package app.panel;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final SelfieFilterPanel pane;

    public CancelClickListener(SelfieFilterPanel pane) {
        this.pane = pane;
    }

    /**
     * Notifies the listener through {@link SelfieFilterPanel.FilterListener#onApply()} and refreshes the panel.
     */
    @Override
    public void onClick(View v) {
        if (pane.listener != null) {
            pane.listener.onApply();
        }
        // refreshViews runs whether or not a listener is set, after onApply returns.
        pane.refreshViews();
    }
}
