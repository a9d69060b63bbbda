/*
 * Reacts to a new denoise level chosen in the custom enhance panel. It ignores repeated levels and
 * changes made while another is pending, then logs an analytics event for the edit activity's
 * current mode. It shows a cached preview or main bitmap for that level when one exists; otherwise
 * it asks the activity to re-render and handle the trial state.
 */
package app.panel;

import app.billing.Analytics;
import app.enhance.EnhanceManager;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity.EnhanceEditHandler;
import com.velnoza.enhancefox.view.LevelChooseView;

public class DeNoiseLevelListener implements LevelChooseView.OnLevelChangeListener {
    public final EnhanceCustomPanel owner;

    public DeNoiseLevelListener(EnhanceCustomPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onLevelSelected(int level) {
        EnhanceCustomPanel panel = this.owner;
        // Returning early stops a re-selection of the current level, or a tap during a pending
        // change, from redoing the work.
        if (panel.denoiseMode == level || panel.hasPendingChange) {
            return;
        }
        EnhanceCustomPanel.CustomPanelListener listener = panel.listener;
        if (listener == null) {
            return;
        }
        // The listener is cast to EnhanceEditHandler to reach the activity, and any other listener
        // type would throw ClassCastException here.
        EnhanceEditHandler handler = (EnhanceEditHandler) listener;
        EnhanceEditActivity editActivity = handler.editActivity();
        int mode = editActivity.currentMode;
        if (mode == 0) {
            Analytics.track("图片增强_Portrait_自定义_去噪", "2.1");
        } else if (mode == 1) {
            Analytics.track("图片增强_Portrait_自定义_去噪", "2.1");
        } else if (mode == 2) {
            Analytics.track("图片增强_Super_自定义_去噪", "2.1");
        }
        // Level 3 selects the strong denoise result
        if (editActivity.currentMode == 0 && EnhanceManager.getInstance().getPreview(level == 3) != null) {
            editActivity.project.basicDeNoiseMode = level;
            EnhanceEditActivity.showEditedBitmap(editActivity, EnhanceManager.getInstance().getPreview(level == 3));
            return;
        }
        // Mode 1 reads the main bitmap rather than the preview and stores the level in
        // portraitDeNoiseMode.
        if (editActivity.currentMode == 1 && EnhanceManager.getInstance().getMainBitmap(level == 3) != null) {
            editActivity.project.portraitDeNoiseMode = level;
            EnhanceEditActivity.showEditedBitmap(editActivity, EnhanceManager.getInstance().getMainBitmap(level == 3));
            return;
        }
        // Reached in mode 2 or when no cached bitmap exists; level == 3 passes the strong-denoise
        // flag.
        editActivity.editView.requestRender();
        editActivity.handleTrialState(true, level == 3);
    }
}
