/*
 * Resets the custom enhance parameters for the edit activity's current mode when the reset button
 * is clicked. After logging a mode-specific analytics event, it restores the parameters for that
 * mode. Modes 0 and 1 go through saveCurrentParam with their stored denoise level, and mode 2
 * replaces the server parameters and switches to mode 2 again. It then puts back the saved alpha,
 * reapplies the filters and refreshes the mode's parameter panel.
 */
package app.panel;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity.EnhanceEditHandler;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.util.ImageEnhancer;

import app.billing.Analytics;

public class EnhanceCustomResetClickListener implements View.OnClickListener {
    public final EnhanceCustomPanel owner;

    public EnhanceCustomResetClickListener(EnhanceCustomPanel editActivity) {
        this.owner = editActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.listener != null) {
            EnhanceEditHandler handler = (EnhanceEditHandler) this.owner.listener;
            EnhanceEditActivity activity = handler.editActivity();
            if (activity.currentMode == 0) {
                Analytics.track("图片增强_Basic_自定义_重置", "2.1");
            } else if (activity.currentMode == 1) {
                Analytics.track("图片增强_Portrait_自定义_重置", "2.1");
            } else if (activity.currentMode == 2) {
                Analytics.track("图片增强_Super_自定义_重置", "2.1");
            }

            // The alpha value survives the reset
            EnhanceParam paramForMode = activity.getParamForMode(activity.currentMode);
            // Read before the reset, because the reset below may replace this parameter object.
            int i = paramForMode.alphaValue;
            // Modes 0 and 1 pass the denoise level the project stores for that mode.
            if (activity.currentMode == 0) {
                EnhanceEditActivity.saveCurrentParam(activity, activity.project.basicDeNoiseMode);
            } else if (activity.currentMode == 1) {
                EnhanceEditActivity.saveCurrentParam(activity, activity.project.portraitDeNoiseMode);
            } else if (activity.currentMode == 2) {
                // curProject takes precedence; otherwise the main project gets empty params when
                // its server task is in state 1, or the preset built from its portrait filter
                // parameter in every other case.
                if (activity.curProject != null) {
                    activity.curProject.serverParam = new EnhanceParam();
                    activity.curProject.isServerDeNoise = false;
                } else {
                    if (activity.project.enhanceServerTask != null && activity.project.enhanceServerTask.state == 1) {
                        activity.project.serverParam = new EnhanceParam();
                    } else {
                        activity.project.serverParam = ImageEnhancer.getPresetParam(activity.project.portraitFilterParameter);
                    }
                    activity.project.isServerDeNoise = false;
                }

                // Switches to mode 2 again after serverParam has been replaced.
                activity.switchMode(2, false, false);
            }

            // Looked up again through getParamForMode, since in mode 2 it may now return the newly
            // created parameter object.
            activity.getParamForMode(activity.currentMode).alphaValue = i;
            activity.applyParamToFilters(activity.getParamForMode(activity.currentMode));
            activity.getParamPanel(activity.currentMode).refresh();
        }

        // Runs even when no listener is set, so the panel's views are always refreshed.
        this.owner.refreshViews();
    }
}
