/*
 * Handles taps in the enhance customisation panel, with the behaviour chosen by the mode given at
 * construction. Mode 0 toggles denoising for the current enhance mode of the owning
 * EnhanceEditActivity, through the panel's listener. Modes 1 to 7 pick an item in the panel and
 * refresh its views. Any other mode shows a hint popup for the selected item. The panel's listener
 * must be an EnhanceEditHandler, because it is cast to reach the activity.
 */
package app.panel;

import android.view.View;

import app.callback3.EnhanceDeNoiseTask;
import app.enhance.EnhanceManager;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity.EnhanceEditHandler;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.util.Objects;

public final class EnhanceOptionClickListener implements View.OnClickListener {

    /**
     * Selects the branch: 0 toggles denoising, 1 to 7 choose an item, and any other value shows a
     * hint.
     */
    public final int mode;
    public final EnhanceCustomPanel controller;

    public EnhanceOptionClickListener(EnhanceCustomPanel controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            // 切换降噪
            case 0:
                if (controller.listener != null) {
                    EnhanceEditHandler handler = (EnhanceEditHandler) controller.listener;
                    // The new denoise state is the opposite of the switch icon's current
                    // selection; this listener does not change the icon itself.
                    final boolean isNeedApply = !controller.switchIcon.isSelected();
                    // In mode 2 with a curProject, enabling runs EnhanceDeNoiseTask on the
                    // background executor behind the loading view. Disabling clears
                    // isServerDeNoise and reapplies the result on this thread.
                    if (handler.owner.currentMode == 2) {
                        Project proj = handler.owner.curProject;
                        if (proj !=null) {
                            if (isNeedApply) {
                                handler.owner.topLoading.setVisibility(View.VISIBLE);
                                HandlerUtil.executor.submit(new EnhanceDeNoiseTask(handler, 0));
                            } else {
                                proj.isServerDeNoise = false;
                                EnhanceEditActivity.applyServerResult(handler.owner);
                                handler.owner.getParamPanel(handler.owner.currentMode).refresh();
                            }
                        } else {
                            // Without a curProject, the background task (variant 1) runs only when
                            // turning denoise on while EnhanceManager has no alternate compare
                            // bitmap. In every other case the flag is written to the project and
                            // mode 2 is re-entered directly.
                            if (isNeedApply && EnhanceManager.getInstance().getCompareBitmapAlt() == null) {
                                handler.owner.topLoading.setVisibility(View.VISIBLE);
                                HandlerUtil.executor.submit(new EnhanceDeNoiseTask(handler, 1));
                            } else {
                                handler.owner.project.isServerDeNoise = isNeedApply;
                                handler.owner.switchMode(2, false, false);
                                handler.owner.getParamPanel(handler.owner.currentMode).refresh();
                            }
                        }
                    } else if (handler.owner.currentMode == 0 && EnhanceManager.getInstance().getPreview(isNeedApply) != null) {
                        if (handler.owner.project.basicMode == 2) {
                            handler.owner.project.isBasicDeNoise = isNeedApply;
                        } else {
                            handler.owner.project.isComicDeNoise = isNeedApply;
                        }
                        EnhanceEditActivity.showEditedBitmap(handler.owner, EnhanceManager.getInstance().getPreview(isNeedApply));
                    } else if (handler.owner.currentMode == 1 && EnhanceManager.getInstance().getMainBitmap(isNeedApply) != null) {
                        handler.owner.project.isPortraitDeNoise = isNeedApply;
                        EnhanceEditActivity.showEditedBitmap(handler.owner, EnhanceManager.getInstance().getMainBitmap(isNeedApply));
                    } else {
                        // Reached when the needed bitmap is missing or the mode is none of 0, 1 or
                        // 2: the editor's transform is reset and handleTrialState decides what
                        // happens with the requested state.
                        Objects.requireNonNull(handler.owner);
                        handler.owner.editView.resetTransform();
                        handler.owner.handleTrialState(true, isNeedApply);
                    }
                }
                break;
            case 1:
                // Modes 1 and 2 both select item 0; modes 3 to 7 select items 1 to 5 in order.
                controller.selectedItem = 0;
                controller.refreshViews();
                break;
            case 2:
                controller.selectedItem = 0;
                controller.refreshViews();
                break;
            case 3:
                controller.selectedItem = 1;
                controller.refreshViews();
                break;
            case 4:
                controller.selectedItem = 2;
                controller.refreshViews();
                break;
            case 5:
                controller.selectedItem = 3;
                controller.refreshViews();
                break;
            case 6:
                controller.selectedItem = 4;
                controller.refreshViews();
                break;
            case 7:
                controller.selectedItem = 5;
                controller.refreshViews();
                break;
            default:
                // 按当前选中项弹出提示
                if (controller.selectedItem == 1) {
                    controller.createHintPopup(0, 1).show();
                } else if (controller.selectedItem == 2) {
                    controller.createHintPopup(1, 1).show();
                } else if (controller.selectedItem == 3) {
                    controller.createHintPopup(2, 1).show();
                } else if (controller.selectedItem == 4) {
                    controller.createHintPopup(3, 1).show();
                } else if (controller.selectedItem == 5) {
                    controller.createHintPopup(4, 1).show();
                } else {
                    controller.createHintPopup(0, 1).show();
                }
                break;
        }

    }
}
