/*
 * Runs follow-up work for EnhanceEditActivity, reached through the holder's outer field, and
 * action chooses among three branches. Action 0 restores the editor after a server result, and
 * action 1 ends the loading state of the parameter panel. Any other value sets up server
 * processing and, in mode 2, resumes the project's server tasks according to their state. Each
 * branch first checks that the activity is neither finishing nor destroyed, and does nothing
 * otherwise.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceEditCallback;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import app.model.ServerTask;
import app.enhance.EnhanceManager;
import app.billing.Analytics;

public final class EnhanceEditCallbackTask implements Runnable {
    public final int action;
    public final EnhanceEditCallback holder;

    public EnhanceEditCallbackTask(EnhanceEditCallback holder, int i) {
        this.action = i;
        this.holder = holder;
    }

    @Override
    public final void run() {
        EnhanceEditCallback holder;
        switch (this.action) {
            case 0:
                holder = this.holder;
                if (!holder.outer.isFinishing() && !holder.outer.isDestroyed()) {
                    holder.outer.processTipView.setVisibility(View.INVISIBLE);
                    holder.outer.updateModeViews();
                    holder.outer.setServerButtonSelected(false);
                    holder.outer.getConfirmCancelDialog(null, null).dismiss();
                    holder.outer.getServerTaskDialog().dismiss();
                    EnhanceEditActivity enhanceEditActivity = holder.outer;
                    // Only the panel for the current mode is refreshed.
                    enhanceEditActivity.getParamPanel(enhanceEditActivity.currentMode).refresh();
                    // Shows the base bitmap as the finished result; the value 2 is passed through
                    // to onEnhanceComplete.
                    holder.outer.onEnhanceComplete(EnhanceManager.getInstance().getBaseBitmap(), 2);
                    holder.outer.updateStartButtons(true);
                    holder.outer.updateSaveButtons(true);
                    holder.outer.updateProPanel();
                    return;
                }
                return;
            case 1:
                holder = this.holder;
                if (!holder.outer.isDestroyed() && !holder.outer.isFinishing()) {
                    EnhanceEditActivity activity = holder.outer;
                    // Clears the loading flag of the current mode's panel and hides the top
                    // spinner. The interrupt dialog is shown only if an enhancement is still
                    // running.
                    activity.getParamPanel(activity.currentMode).loading = false;
                    holder.outer.topLoading.setVisibility(View.INVISIBLE);
                    activity = holder.outer;
                    if (activity.enhanceRunning) {
                        activity.getInterruptDialog().show();
                        return;
                    }
                    return;
                }
                return;
            default:
                holder = this.holder;
                if (!holder.outer.isFinishing() && !holder.outer.isDestroyed()) {
                    holder.outer.serverProcessing = true;
                    holder.outer.resetFilterTexture();
                    holder.outer.topLoading.setVisibility(View.INVISIBLE);
                    holder.outer.whiteMaskView.setVisibility(View.INVISIBLE);
                    // In contrast mode 1, the split line of the concat filter is reset to 0 and
                    // the view is asked to redraw. A null filter skips only the reset, not the
                    // render.
                    if (holder.outer.editView != null && holder.outer.editView.getContrastMode() == 1) {
                        if (holder.outer.concatFilter != null) {
                            holder.outer.concatFilter.setSubLine(0.0f);
                        }
                        GlEhContrastView contrastView = holder.outer.editView;
                        contrastView.requestRender();
                    }

                    // The server-task handling below runs only in mode 2, and the custom panel
                    // appears only when a base bitmap exists.
                    if (holder.outer.currentMode == 2) {
                        EnhanceEditActivity activity;
                        if (EnhanceManager.getInstance().getBaseBitmap() != null) {
                            holder.outer.showServerCustomPanel();
                        }

                        activity = holder.outer;
                        Project enhanceProject = activity.project;
                        ServerTask serverTask = enhanceProject.enhanceServerTask;
                        // When project has no server task, nothing below runs and customServerMode
                        // keeps its old value.
                        if (serverTask != null) {
                            // A non-compliant project shows the non-compliance dialog on a blank
                            // bitmap and deselects the server button, skipping the state checks.
                            if (enhanceProject.isNonCompliance()) {
                                holder.outer.getNonComplianceDialog(EnhanceManager.getInstance().getBlankBitmap()).show();
                                holder.outer.setServerButtonSelected(false);
                            } else {
                                holder.outer.serverCancelled = true;
                                // At most one branch runs, chosen by task state: success finalizes
                                // the result, processing restarts the enhance flow, and failure
                                // posts ServerResultTask action 0 to the UI thread. Any other
                                // state only sets serverCancelled.
                                if (serverTask.isSucceeded()) {
                                    EnhanceManager.getInstance().runFinalize();
                                    Analytics.sendEvent("图片增强_历史_点击超分项目_成功", "2.1");
                                } else if (serverTask.isProcessing()) {
                                    holder.outer.startEnhanceFlow();
                                    Analytics.sendEvent("图片增强_历史_点击超分项目_处理", "2.1");
                                } else if (serverTask.isFailed()) {
                                    holder.outer.runOnUiThread(new ServerResultTask(holder.outer, serverTask, 0));
                                    Analytics.sendEvent("图片增强_历史_点击超分项目_失败", "2.1");
                                }

                                activity = holder.outer;
                                // A second pass uses curProject, a different field from project; a
                                // non-null curProject alone turns customServerMode on.
                                Project project = activity.curProject;
                                if (project != null) {
                                    activity.customServerMode = true;
                                    ServerTask task = project.enhanceServerTask;
                                    // For project type 11, the toon project's server task is used
                                    // instead of enhanceServerTask.
                                    if (project.type == 11) {
                                        task = project.projectToon.serverTask;
                                    }

                                    if (task != null) {
                                        // serverDownloadStarted is set for any non-null task
                                        // before its state is checked. A succeeded task hides the
                                        // custom panel and applies the result; a processing task
                                        // shows the progress dialog.
                                        activity.serverDownloadStarted = true;
                                        if (task.isSucceeded()) {
                                            holder.outer.getServerCustomPanel().panelVisible = false;
                                            holder.outer.updateServerResult(task);
                                        } else if (task.isProcessing()) {
                                            holder.outer.getServerProcessDialog().show();
                                        } else if (task.isFailed()) {
                                            holder.outer.runOnUiThread(new ServerResultTask(holder.outer, task, 0));
                                        }
                                    }
                                } else {
                                    // A null curProject switches custom server mode off.
                                    activity.customServerMode = false;
                                }
                            }
                        }
                    }

                }
        }
    }
}
