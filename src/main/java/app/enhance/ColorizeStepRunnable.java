/*
 * Runs one step of a ColorizeTask on whichever thread executes it, chosen by the step number. Step
 * 0 performs the task's initial load. Step 1 makes sure a server result is applied and saved
 * before signalling that colorization is ready. Any other step stops the task's progress timer.
 */
package app.enhance;

import android.text.TextUtils;

import app.billing.ProjectDataManager;
import app.model.ServerTask;
import com.velnoza.enhancefox.model.Project;

public  final  class ColorizeStepRunnable implements Runnable {
    public final int step;
    public final ColorizeTask task;
    public ColorizeStepRunnable(ColorizeTask task, int step) {
        this.step = step;
        this.task = task;
    }
    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                ColorizeTask.runTask(this.task);
                break;
            case 1:
                ColorizeTask colorizeTask = this.task;

                // A server result already held is reused, so step 1 never decodes or saves it
                // twice; a missing project, server task or result path ends the step without
                // calling the listener.
                if (colorizeTask.serverBitmap == null) {
                    Project project = colorizeTask.project;
                    if (project == null) {
                        return;
                    }
                    ServerTask serverTask = project.enhanceServerTask;
                    if (serverTask == null) {
                        return;
                    }
                    String resultPath = serverTask.resultPath;
                    if (TextUtils.isEmpty(resultPath)) {
                        return;
                    }

                    colorizeTask.applyServerColorize(resultPath);
                    ProjectDataManager.getInstance().saveColorizeServerResult(colorizeTask.project, colorizeTask.serverBitmap, colorizeTask.originBitmap);
                }

                if (colorizeTask.listener instanceof ColorizeListener) {
                    ((ColorizeListener) colorizeTask.listener).onColorizeReady();
                }
                break;
            default:
                this.task.cancelTimer();
        }
    }
}
