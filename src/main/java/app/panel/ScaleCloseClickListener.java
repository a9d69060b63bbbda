/*
 * Closes the enhance customisation panel by sliding it down from 220 dp above the container's
 * bottom edge to the bottom edge itself. It then logs a close event for the current enhance mode.
 * In mode 2 it records an undo step from the panel's default parameters to the current server
 * parameters, taken from curProject when one exists and otherwise from project.
 */
package app.panel;

import android.animation.ObjectAnimator;
import android.view.View;

import app.billing.Analytics;
import app.undo.UndoManager;

import com.velnoza.enhancefox.activity.EnhanceEditActivity.EnhanceEditHandler;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.util.AppUtils;

public class ScaleCloseClickListener implements View.OnClickListener {

    public final EnhanceCustomPanel editPanel;

    public ScaleCloseClickListener(EnhanceCustomPanel editPanel) {
        this.editPanel = editPanel;
    }

    @Override
    public void onClick(View view) {
        // The start and end values depend on the container's current height, so the container must
        // already be laid out for the slide to end below its visible area.
        ObjectAnimator animator = ObjectAnimator.ofFloat(editPanel.panelView, View.TRANSLATION_Y, editPanel.container.getHeight() - AppUtils.dpToPx(220.0f), editPanel.container.getHeight());
        if (animator != null) {
            animator.setDuration(300);
            animator.start();
        }
        if (editPanel.listener != null) {
            EnhanceEditHandler handler = (EnhanceEditHandler) editPanel.listener;
            if (handler.owner.currentMode == 0) {
                Analytics.event("图片增强_Basic_自定义_关闭", "2.1");
            } else if (handler.owner.currentMode == 1) {
                Analytics.event("图片增强_Portrait_自定义_关闭", "2.1");
            } else if (handler.owner.currentMode == 2) {
                Analytics.event("图片增强_Super_自定义_关闭", "2.1");
            }
            // The undo step is recorded only in mode 2 and only when defaultParam was set;
            // otherwise closing leaves the undo history unchanged.
            if (handler.owner.currentMode == 2) {
                EnhanceParam old = editPanel.defaultParam;
                if (old != null) {
                    if (handler.owner.curProject != null) {
                        EnhanceParam n = new EnhanceParam(handler.owner.curProject.serverParam);
                        UndoManager.instance.pushParamChange(old, n);
                    } else {
                        EnhanceParam n = new EnhanceParam(handler.owner.project.serverParam);
                        UndoManager.instance.pushParamChange(old, n);
                    }
                }
            }
        }
    }
}
