package app.panel;

import android.view.View;

/**
 * Click listener of the video adjust panel's buttons. Index 0 selects structure (tool 1) and 2 to 9
 * select tools 2 to 9 (clarity, sharpen, contrast, ambiance, exposure, vibrance, saturation,
 * temperature); 1 resets every tool to the panel's base values; 10 opens the hint of the selected
 * tool.
 */
public final class ModeClickListener implements View.OnClickListener {
    public final AdjustFilterPanel panel;
    public final int index;

    public ModeClickListener(AdjustFilterPanel panel, int index) {
        this.panel = panel;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (index == 1) {
            // The base values are copied into the edited ones, so every ring hides again.
            if (panel.adjustParams != null && panel.savedParams != null) {
                panel.adjustParams.copyTo(panel.savedParams);
            }
            panel.refreshValues();
            return;
        }
        if (index == 10) {
            // The nine tools share the adjust tool's hint set (type 1), one page per tool.
            panel.newRulerParams(Math.max(panel.selectedIndex - 1, 0), 1).show();
            return;
        }
        panel.selectedIndex = index == 0 ? 1 : index;
        panel.refreshVisibility();
    }
}
