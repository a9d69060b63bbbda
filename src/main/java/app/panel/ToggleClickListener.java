package app.panel;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {
    public final SelfieFilterPanel pane;

    public ToggleClickListener(SelfieFilterPanel pane) {
        this.pane = pane;
    }

    /**
     * Passes the opposite of the AI switch's selected state to {@link #pane}'s
     * {@link SelfieFilterPanel.FilterListener}.
     */
    @Override
    public void onClick(View v) {
        if (pane.listener != null) {
            // The switch's selected state is not changed here; the listener gets the requested new
            // value.
            pane.listener.onAiCorrectionChanged(!pane.aiCorrectionSwitch.isSelected());
        }
    }
}
