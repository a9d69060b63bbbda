/*
 * Updates CompositeEditActivity after server-side work, with two behaviours chosen by mode. Mode 0
 * only hides the loading view. Any other mode refreshes the UI, routes the project's enhance task
 * to the non-compliance dialog, the success handler, the fail dialog or a DispatchTask, and then
 * hides the loading view and mask. Both paths do nothing once the activity is finishing or
 * destroyed, so no dialog or view change reaches a dead window.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.model.Project;
import app.dispatch3.DispatchTask;
import app.enhance.EnhanceManager;
import app.model.ServerTask;

public final class CompositeEditRunnable implements Runnable {
    public final int mode;
    public final CompositeEditCallback host;

    public CompositeEditRunnable(CompositeEditCallback serverTaskListener, int mode) {
        this.mode = mode;
        this.host = serverTaskListener;
    }

    @Override
    public final void run() {
        CompositeEditActivity compositeEditActivity;
        switch (this.mode) {
            case 0:
                if (!this.host.activity.isFinishing() && !this.host.activity.isDestroyed()) {
                    compositeEditActivity = this.host.activity;
                    compositeEditActivity.binding.loadingView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                if (!this.host.activity.isFinishing() && !this.host.activity.isDestroyed()) {
                    compositeEditActivity = this.host.activity;
                    Project project = compositeEditActivity.project;
                    compositeEditActivity.refreshUi();
                    ServerTask enhanceServerTask = project.enhanceServerTask;
                    // Non-compliance takes priority over task status: the dialog shows a blank
                    // bitmap and the task's status is not inspected.
                    if (project.isNonCompliance()) {
                        compositeEditActivity.getNonComplianceDialog(EnhanceManager.getInstance().getBlankBitmap()).show();

                    } else if (enhanceServerTask != null) {
                        // taskHandled is set for every non-null task, even when none of the three
                        // status checks below match.
                        compositeEditActivity.taskHandled = true;
                        // Status checks run in order, so a succeeded task never reaches the failed
                        // or finished branch.
                        if (enhanceServerTask.isSucceeded()) {
                            compositeEditActivity.onTaskSuccess(enhanceServerTask);
                        } else if (enhanceServerTask.isFailed()) {
                            compositeEditActivity.createFailDialog().show();
                        } else if (enhanceServerTask.isFinished()) {
                            compositeEditActivity.runOnUiThread(new DispatchTask(compositeEditActivity, enhanceServerTask));
                        }
                    }
                    compositeEditActivity = this.host.activity;
                    compositeEditActivity.binding.loadingView.setVisibility(View.INVISIBLE);
                    compositeEditActivity.binding.loadingMask.setVisibility(View.INVISIBLE);
                    break;
                }
                break;
        }
    }
}
