/*
 * Runs one of four colorize-editor UI updates, chosen by an action code fixed at construction, and
 * reaches the screen only through the listener's activity field. Code 0 shows the mask bitmap as a
 * finished result and re-enables controls. Code 1 reapplies the result for the last edit mode once
 * colorizing has finished. Code 2 hides the top loader and may show the processing-ad dialog. Any
 * other code marks the server trial started and branches on the enhance server task's state. Every
 * branch first checks that the activity is neither finishing nor destroyed, so a late run on a
 * closed screen does nothing.
 */
package app.callback3;

import android.view.View;
import android.widget.ImageView;

import app.billing.Analytics;
import app.dispatch3.DispatchTask;
import app.enhance.EnhanceManager;
import app.model.ServerTask;
import app.panel.ColorizeFilterPanel;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity.ColorizeListener;
import com.velnoza.enhancefox.model.ProjectColorization;

public final class ColorizeTaskRunnable implements Runnable {
    /**
     * Read by run: 0, 1 and 2 each have their own case, and every other value takes the default
     * branch.
     */
    public final int action;
    public final ColorizeListener listener;

    public ColorizeTaskRunnable(ColorizeListener colorizeListener, int i) {
        this.action = i;
        this.listener = colorizeListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ColorizeListener colorizeListener = this.listener;
                if (!colorizeListener.activity.isFinishing() && !colorizeListener.activity.isDestroyed()) {
                    // The tip view and both progress dialogs are cleared before the mask bitmap
                    // goes to onColorizeFinished. The buttons and pro entry are refreshed only
                    // afterwards.
                    colorizeListener.activity.processTipView.setVisibility(View.INVISIBLE);
                    colorizeListener.activity.setServerButtonState(false);
                    colorizeListener.activity.getProgressDialog(null, null).dismiss();
                    colorizeListener.activity.getServerProgressDialog().dismiss();
                    ColorizeEditActivity colorizeEditActivity = colorizeListener.activity;
                    ColorizeEditActivity.onColorizeFinished(colorizeEditActivity, EnhanceManager.getInstance().getMaskBitmap(), false);
                    colorizeListener.activity.updateBottomButtons(true);
                    colorizeListener.activity.updateTopButtons(true);
                    colorizeListener.activity.refreshProEntry();
                    return;
                }
                return;
            case 1:
                ColorizeListener colorizeListener2 = this.listener;
                // Besides the liveness check, this also needs isColorizeFinished, so a run before
                // colorizing completes changes nothing.
                if (!colorizeListener2.activity.isFinishing() && !colorizeListener2.activity.isDestroyed() && colorizeListener2.activity.isColorizeFinished) {
                    // With lastEditMode 0, the plain result is marked visible and the thumbnail is
                    // passed with true. With 1, the strengthened result is marked visible instead.
                    // Any other mode goes straight to the button refresh.
                    if (colorizeListener2.activity.lastEditMode == 0) {
                        colorizeListener2.activity.projectColorization.isColorizeVisible = true;
                        ColorizeEditActivity colorizeEditActivity2 = colorizeListener2.activity;
                        ColorizeEditActivity.onColorizeFinished(colorizeEditActivity2, EnhanceManager.getInstance().getThumbnail(), true);
                    } else if (colorizeListener2.activity.lastEditMode == 1) {
                        colorizeListener2.activity.projectColorization.isStrengthenColorizeVisible = true;
                        ColorizeEditActivity colorizeEditActivity3 = colorizeListener2.activity;
                        // If paramDialog or its denoise switch is null, only the switch sync is
                        // skipped; the bitmap choice below still runs.
                        ColorizeFilterPanel colorizeFilterPanel = colorizeEditActivity3.paramDialog;
                        if (colorizeFilterPanel != null) {
                            ProjectColorization projectColorization = colorizeEditActivity3.projectColorization;
                            boolean strengthenDeNoise = projectColorization.isStrengthenDeNoise;
                            ImageView imageView = colorizeFilterPanel.denoiseSwitch;
                            if (imageView != null) {
                                imageView.setSelected(strengthenDeNoise);
                            }
                        }
                        // With denoise on, the original bitmap is passed with true. With it off,
                        // the thumbnail is passed with false.
                        if (colorizeListener2.activity.projectColorization.isStrengthenDeNoise) {
                            ColorizeEditActivity colorizeEditActivity4 = colorizeListener2.activity;
                            ColorizeEditActivity.onColorizeFinished(colorizeEditActivity4, EnhanceManager.getInstance().getOriginalBitmap(), true);
                        } else {
                            ColorizeEditActivity colorizeEditActivity5 = colorizeListener2.activity;
                            ColorizeEditActivity.onColorizeFinished(colorizeEditActivity5, EnhanceManager.getInstance().getThumbnail(), false);
                        }
                    }
                    // Button state follows mode, not lastEditMode: mode 0 reads isColorizeVisible,
                    // and any other mode reads isStrengthenColorizeVisible. For example,
                    // lastEditMode 1 with mode 0 sets the strengthen flag but enables buttons by
                    // the plain flag.
                    colorizeListener2.activity.updateBottomButtons(colorizeListener2.activity.mode == 0 ? colorizeListener2.activity.projectColorization.isColorizeVisible : colorizeListener2.activity.projectColorization.isStrengthenColorizeVisible);
                    colorizeListener2.activity.updateTopButtons(colorizeListener2.activity.mode == 0 ? colorizeListener2.activity.projectColorization.isColorizeVisible : colorizeListener2.activity.projectColorization.isStrengthenColorizeVisible);
                    colorizeListener2.activity.refreshProEntry();
                    return;
                }
                return;
            case 2:
                ColorizeListener colorizeListener3 = this.listener;
                if (!colorizeListener3.activity.isFinishing() && !colorizeListener3.activity.isDestroyed()) {
                    colorizeListener3.activity.topLoading.setVisibility(View.INVISIBLE);
                    // The processing-ad dialog opens only when isBackgroundAdShown is set.
                    // Otherwise hiding the loader is all this branch does.
                    if (colorizeListener3.activity.isBackgroundAdShown) {
                        colorizeListener3.activity.getProcessingAdDialog().show();
                        return;
                    }
                    return;
                }
                return;
            default:
                ColorizeListener colorizeListener4 = this.listener;
                if (!colorizeListener4.activity.isFinishing() && !colorizeListener4.activity.isDestroyed()) {
                    // The trial flag and the hidden loading and white mask views apply in every
                    // mode, before any task check.
                    colorizeListener4.activity.isServerTrialStarted = true;
                    colorizeListener4.activity.topLoading.setVisibility(View.INVISIBLE);
                    colorizeListener4.activity.whiteMaskView.setVisibility(View.INVISIBLE);
                    // In contrast mode 1, the split line moves to 0 and a render is requested. If
                    // concatFilter is null, only the render is requested.
                    if (colorizeListener4.activity.editView != null && colorizeListener4.activity.editView.getContrastMode() == 1) {
                        if (colorizeListener4.activity.concatFilter != null) {
                            colorizeListener4.activity.concatFilter.setSubLine(0.0f);
                        }
                        colorizeListener4.activity.editView.requestRender();
                    }
                    // Only mode 2 with a non-null enhanceServerTask goes further. Non-compliance
                    // is tested first, so a flagged project shows that dialog whatever the task
                    // state.
                    if (colorizeListener4.activity.mode == 2) {
                        ServerTask serverTask = colorizeListener4.activity.project.enhanceServerTask;
                        if (serverTask != null) {
                            if (colorizeListener4.activity.project.isNonCompliance()) {
                                colorizeListener4.activity.getNonComplianceDialog(EnhanceManager.getInstance().getBlankBitmap()).show();
                                colorizeListener4.activity.setServerButtonState(false);
                            } else if (serverTask.isSucceeded()) {
                                EnhanceManager.getInstance().runPostProcess();
                                Analytics.logEvent("黑白上色_历史_点击超分项目_成功", "2.6");
                            } else if (serverTask.isProcessing()) {
                                colorizeListener4.activity.getServerProgressDialog().show();
                                Analytics.logEvent("黑白上色_历史_点击超分项目_处理中", "2.6");
                            } else if (serverTask.isFailed()) {
                                ColorizeEditActivity colorizeEditActivity6 = colorizeListener4.activity;
                                colorizeEditActivity6.runOnUiThread(new DispatchTask(colorizeEditActivity6, serverTask));
                                Analytics.logEvent("黑白上色_历史_点击超分项目_失败", "2.6");
                            }
                        }
                    }
                    return;
                }
                return;
        }
    }
}
