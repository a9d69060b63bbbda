/*
 * Handles the buttons of the descratch customize panel, one instance per button, with the action
 * index choosing the behaviour. Actions 0 to 4 switch the panel to modes 1 to 5 and refresh it.
 * Action 5 slides the panel down and reports close, and action 6 restores the default enhance
 * values and reports reset. Any other action builds the value range for the current mode and shows
 * it.
 */
package app.panel;

import android.animation.ObjectAnimator;
import android.view.View;

import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.util.AppUtils;

// 点击
public final class EnhanceActionClickListener implements View.OnClickListener {
    public final int action;
    public final DescratchCustomizePanel controller;

    public EnhanceActionClickListener(DescratchCustomizePanel controller, int action) {
        this.action = action;
        switch (action) {
            default:
                this.controller = controller;
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        // Modes are stored one higher than the action: action 2 sets currentMode 3, which
        // showValueRange later maps back to index 2.
        switch (this.action) {
            case 0:
                DescratchCustomizePanel descratchCustomizePanel = this.controller;
                descratchCustomizePanel.currentMode = 1;
                descratchCustomizePanel.refreshUi();
                return;
            case 1:
                DescratchCustomizePanel descratchCustomizePanel2 = this.controller;
                descratchCustomizePanel2.currentMode = 2;
                descratchCustomizePanel2.refreshUi();
                return;
            case 2:
                DescratchCustomizePanel descratchCustomizePanel3 = this.controller;
                descratchCustomizePanel3.currentMode = 3;
                descratchCustomizePanel3.refreshUi();
                return;
            case 3:
                DescratchCustomizePanel descratchCustomizePanel4 = this.controller;
                descratchCustomizePanel4.currentMode = 4;
                descratchCustomizePanel4.refreshUi();
                return;
            case 4:
                DescratchCustomizePanel descratchCustomizePanel5 = this.controller;
                descratchCustomizePanel5.currentMode = 5;
                descratchCustomizePanel5.refreshUi();
                return;

            case 5:
                DescratchCustomizePanel controller = this.controller;
                // Moves the panel from its resting position down by 220 dp over 300 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(controller.rootView, View.TRANSLATION_Y, 0f, AppUtils.dpToPx(220.0f));
                if (animator == null) {
                    return;
                }
                animator.setDuration(300L);
                animator.start();
                // onClose is called right after start, so the listener hears it before the slide
                // has finished.
                controller.listener.onClose();
                return;
            case 6:
                DescratchCustomizePanel controller2 = this.controller;
                EnhanceParam params = controller2.editParams;
                // The defaults are 100 for the filter and 50 for each of the other five values.
                params.filterValue = 100;
                params.ambianceValue = 50;
                params.clarityValue = 50;
                params.sharpenValue = 50;
                params.structureValue = 50;
                params.contrastValue = 50;
                controller2.refreshUi();
                final EnhanceParam params2 = controller2.editParams;
                if (params2 != null) {
                    // Progress bars take a fraction, so each value is divided by 100; the default
                    // 50 becomes 0.5. The text labels show the raw integer.
                    controller2.binding.progressStructure.setProgress(((float) params2.structureValue) / 100.0f);
                    controller2.binding.progressClarity.setProgress(((float) controller2.editParams.clarityValue) / 100.0f);
                    controller2.binding.progressSharpen.setProgress(((float) controller2.editParams.sharpenValue) / 100.0f);
                    controller2.binding.progressContrast.setProgress(((float) controller2.editParams.contrastValue) / 100.0f);
                    controller2.binding.progressAmbiance.setProgress(((float) controller2.editParams.ambianceValue) / 100.0f);
                    controller2.binding.tvStructure.setText(String.valueOf(controller2.editParams.structureValue));
                    controller2.binding.tvClarity.setText(String.valueOf(controller2.editParams.clarityValue));
                    controller2.binding.tvSharpen.setText(String.valueOf(controller2.editParams.sharpenValue));
                    controller2.binding.tvContrast.setText(String.valueOf(controller2.editParams.contrastValue));
                    controller2.binding.tvAmbiance.setText(String.valueOf(controller2.editParams.ambianceValue));
                }
                // The listener hears onReset only after the params, bars and labels are all back
                // at the defaults.
                controller2.listener.onReset();
                // 重置
                return;

            default:
                showValueRange();
        }
    }

    /**
     * Maps currentMode 1 to 5 to value range index 0 to 4, always passing 1 as the second
     * argument. Any other mode, such as 0, falls back to index 0.
     */
    private void showValueRange(){
        if (this.controller.currentMode == 1) {
            this.controller.createValueRange(0, 1).show();
        } else if (this.controller.currentMode == 2) {
            this.controller.createValueRange(1, 1).show();
        } else if (this.controller.currentMode == 3) {
            this.controller.createValueRange(2, 1).show();
        } else if (this.controller.currentMode == 4) {
            this.controller.createValueRange(3, 1).show();
        } else if (this.controller.currentMode == 5) {
            this.controller.createValueRange(4, 1).show();
        } else {
            this.controller.createValueRange(0, 1).show();
        }
    }
}
