package app.panel;

import android.view.View;

/**
 * Click listener of the adjust panel. Index 0 selects optimise (mode 0) and 5 denoise (mode 10);
 * 6 to 13 select structure, clarity, sharpen, contrast, ambiance, exposure, vibrance and
 * saturation (modes 1 to 8) and 1 temperature (mode 9); 2 opens the hint of the current mode;
 * 3 flips the switch of the optimise or denoise mode; 4 resets.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final AdjustPanel panel;
    public final int index;

    public IndexedClickListener(AdjustPanel panel, int index) {
        this.panel = panel;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        AdjustPanel.Listener listener = panel.listener;
        switch (index) {
            case 0:
                panel.editMode = 0;
                break;
            case 1:
                panel.editMode = 9;
                break;
            case 2:
                // Modes 1 to 10 open hint page mode - 1; optimise opens the first page.
                panel.createHintPopup(Math.max(panel.editMode - 1, 0), 1).show();
                return;
            case 3:
                if (panel.editMode == 0) {
                    panel.optimiseSelected = !panel.optimiseSelected;
                    if (listener != null) {
                        listener.onOptimiseSwitch(panel.optimiseSelected);
                    }
                } else if (panel.editMode == 10) {
                    panel.denoiseSelected = !panel.denoiseSelected;
                    if (listener != null) {
                        listener.onDenoiseSwitch(panel.denoiseSelected);
                    }
                }
                break;
            case 4:
                if (listener != null) {
                    listener.onReset();
                }
                break;
            case 5:
                panel.editMode = 10;
                break;
            default:
                panel.editMode = index - 5;
                break;
        }
        panel.refreshViews();
    }
}
