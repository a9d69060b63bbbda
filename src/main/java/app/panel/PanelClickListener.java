/*
 * One click listener for several ColorizeFilterPanel controls, with the kind given at construction
 * choosing the action. Seven kinds set panel.mode and refresh the mode views: 0 to 0, 2 to 1, 6 to
 * 2, 7 to 3, 3 to 4, 4 to 5 and 5 to 6. Kind 1 opens the tip dialog for the current mode, kind 8
 * slides the panel down, kind 9 switches denoising, and any other kind resets the colorize
 * parameters. When the panel has a callback, it is cast to ColorizeEditCallback to reach the edit
 * activity and log analytics events.
 */
package app.panel;

import android.animation.ObjectAnimator;
import android.view.View;

import app.billing.Analytics;
import app.enhance.EnhanceManager;
import app.model.ColorizeParam;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity.ColorizeEditCallback;
import com.velnoza.enhancefox.model.ProjectColorization;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.ImageEnhancer;

public final class PanelClickListener implements View.OnClickListener {
    /**
     * Kinds 0 to 9 have their own cases, and every other value runs the reset branch.
     */
    public final int kind;
    public final ColorizeFilterPanel panel;

    public PanelClickListener(final ColorizeFilterPanel panel, final int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0: {
                panel.mode = 0;
                panel.updateModeViews();
                return;
            }
            case 1: {
                final ColorizeFilterPanel.ColorizePanelCallback listener = panel.callback;
                if (listener != null) {
                    // Activity mode 1 and mode 2 log different events, and other modes log
                    // nothing. The cast requires the callback to be a ColorizeEditCallback.
                    final int editMode = ((ColorizeEditCallback) listener).activity.mode;
                    if (editMode == 1) {
                        Analytics.logEvent("\u9ed1\u767d\u4e0a\u8272_Advanced_\u81ea\u5b9a\u4e49_\u95ee\u53f7", "2.5");
                    } else if (editMode == 2) {
                        Analytics.logEvent("\u9ed1\u767d\u4e0a\u8272_\u8d85\u5206_\u81ea\u5b9a\u4e49_\u95ee\u53f7", "2.5");
                    }
                }
                final int mode = panel.mode;
                // Panel modes 1 to 6 open createTipDialog with the mode minus one. For example,
                // mode 4 opens createTipDialog(3, 2). Mode 0 and any other value fall back to
                // index 0, the same as mode 1.
                if (mode == 1) {
                    panel.createTipDialog(0, 2).show();
                } else if (mode == 2) {
                    panel.createTipDialog(1, 2).show();
                } else if (mode == 3) {
                    panel.createTipDialog(2, 2).show();
                } else if (mode == 4) {
                    panel.createTipDialog(3, 2).show();
                } else if (mode == 5) {
                    panel.createTipDialog(4, 2).show();
                } else if (mode == 6) {
                    panel.createTipDialog(5, 2).show();
                } else {
                    panel.createTipDialog(0, 2).show();
                }
                return;
            }
            case 2: {
                // Kinds map to modes out of order. For example, kind 6 selects mode 2 and kind 3
                // selects mode 4, so the mapping cannot be derived from the kind.
                panel.mode = 1;
                panel.updateModeViews();
                return;
            }
            case 3: {
                panel.mode = 4;
                panel.updateModeViews();
                return;
            }
            case 4: {
                panel.mode = 5;
                panel.updateModeViews();
                return;
            }
            case 5: {
                panel.mode = 6;
                panel.updateModeViews();
                return;
            }
            case 6: {
                panel.mode = 2;
                panel.updateModeViews();
                return;
            }
            case 7: {
                panel.mode = 3;
                panel.updateModeViews();
                return;
            }
            case 8: {
                // Slides the panel from the parent's height minus 220 dp down to the parent's
                // height, which moves it fully below the parent. The panel's mode and visibility
                // are left unchanged.
                final ObjectAnimator animator = ObjectAnimator.ofFloat(panel.panel, View.TRANSLATION_Y,
                        new float[]{panel.parent.getHeight() - AppUtils.dpToPx(220.0F), panel.parent.getHeight()});
                if (animator != null) {
                    animator.setDuration(300L);
                    animator.start();
                }
                final ColorizeFilterPanel.ColorizePanelCallback listener = panel.callback;
                if (listener != null) {
                    final ColorizeEditCallback callback = (ColorizeEditCallback) listener;
                    // This event is logged only when a callback is present.
                    Analytics.logEvent("\u9ed1\u767d\u4e0a\u8272_Advanced_\u81ea\u5b9a\u4e49_\u5173\u95ed", "2.1");
                }
                return;
            }
            case 9: {
                final ColorizeFilterPanel.ColorizePanelCallback listener = panel.callback;
                if (listener != null) {
                    // deNoise is the opposite of the switch's current selected state, so it holds
                    // the denoise setting being switched to.
                    final boolean deNoise = !panel.denoiseSwitch.isSelected();
                    final ColorizeEditCallback callback = (ColorizeEditCallback) listener;
                    Analytics.logEvent("\u9ed1\u767d\u4e0a\u8272_Advanced_\u81ea\u5b9a\u4e49_\u53bb\u566a", "2.1");
                    // Acts only in activity mode 1 and only if the needed bitmap exists. Turning
                    // denoise off shows the thumbnail, and turning it on shows the original
                    // bitmap. For example, with the switch selected, deNoise is false, so the
                    // thumbnail is shown and isStrengthenDeNoise is cleared. In any other mode,
                    // only the event is logged.
                    if (!deNoise && callback.activity.mode == 1 && EnhanceManager.getInstance().getThumbnail() != null) {
                        final ColorizeEditActivity activity = callback.activity;
                        // The flag is set before showResultBitmap, so anything read during that
                        // call sees the new value.
                        activity.projectColorization.isStrengthenDeNoise = false;
                        ColorizeEditActivity.showResultBitmap(activity, EnhanceManager.getInstance().getThumbnail(), deNoise);
                    } else if (deNoise && callback.activity.mode == 1 && EnhanceManager.getInstance().getOriginalBitmap() != null) {
                        final ColorizeEditActivity activity = callback.activity;
                        activity.projectColorization.isStrengthenDeNoise = true;
                        ColorizeEditActivity.showResultBitmap(activity, EnhanceManager.getInstance().getOriginalBitmap(), deNoise);
                    }
                }
                return;
            }
            default: {
                final ColorizeFilterPanel.ColorizePanelCallback listener = panel.callback;
                if (listener != null) {
                    final ColorizeEditCallback callback = (ColorizeEditCallback) listener;
                    Analytics.logEvent("\u9ed1\u767d\u4e0a\u8272_Advanced_\u81ea\u5b9a\u4e49_\u91cd\u7f6e", "2.1");
                    final ColorizeEditActivity activity = callback.activity;
                    final int editMode = activity.mode;
                    if (editMode == 1) {
                        final ProjectColorization project = activity.projectColorization;
                        // Mode 1 keeps one parameter set for each denoise state. Only the set for
                        // the current state goes back to defaults, and that same set is applied
                        // just below.
                        if (project.isStrengthenDeNoise) {
                            project.strengthenDeNoiseParam = ImageEnhancer.defaultColorizeParam();
                        } else {
                            project.strengthenNotDeNoiseParam = ImageEnhancer.defaultColorizeParam();
                        }
                        final ColorizeEditActivity current = callback.activity;
                        final ProjectColorization currentProject = current.projectColorization;
                        current.applyEditParams(currentProject.isStrengthenDeNoise ? currentProject.strengthenDeNoiseParam
                                : currentProject.strengthenNotDeNoiseParam);
                    } else if (editMode == 2) {
                        // The assignment yields the new ColorizeParam, so serverParam and the
                        // applied params are the same fresh object.
                        activity.applyEditParams(activity.projectColorization.serverParam = new ColorizeParam());
                    }
                    final ColorizeEditActivity current = callback.activity;
                    // Refreshes the parameter dialog for the activity's current mode so that it
                    // shows the reset values.
                    current.getParamDialog(current.mode).refreshPanel();
                }
                // Runs even when there is no callback. panel.mode itself is not changed by the
                // reset.
                panel.updateModeViews();
                return;
            }
        }
    }
}
