package app.panel;

import android.view.View;

public class SelfieFilterCloseClickListener implements View.OnClickListener {
    public final SelfieFilterPanel pane;

    public SelfieFilterCloseClickListener(SelfieFilterPanel pane) {
        this.pane = pane;
    }

    /**
     * Hides the panel and tells the listener that it was closed.
     */
    @Override
    public void onClick(View v) {
        // The panel is hidden before onClose runs; with no listener the click only hides it.
        pane.hide();
        SelfieFilterPanel.FilterListener listener = pane.listener;
        if (listener != null) {
            listener.onClose();
        }
    }
}
