/*
 * Runs one step of a LocalEnhanceTask on whatever thread executes it: mode 0 runs the task's
 * pipeline through the static runPipeline, and every other mode calls finishTask.
 */
package app.enhance;

public final class ActionRunnable implements Runnable {

    public final LocalEnhanceTask task;
    public final int mode;

    public ActionRunnable(LocalEnhanceTask task, int mode) {
        this.mode = mode;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                LocalEnhanceTask.runPipeline(task);
                break;
            }
            default: {
                task.finishTask();
                break;
            }
        }
    }
}
