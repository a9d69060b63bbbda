/*
 * Runs the final step of a ServerEnhanceTask: step 0 and any unknown step save the results and
 * report the code, while step 1 first hands extraBitmap to the listener through onBitmap.
 */
package app.enhance;

public final class EnhanceStepRunnable implements Runnable {

    public final int step;
    public final ServerEnhanceTask task;
    public final int value;

    public EnhanceStepRunnable(ServerEnhanceTask task, int code, int step) {
        this.step = step;
        this.task = task;
        value = code;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                task.finishSave(this.value);
                break;
            case 1:
                // The listener must be a ServerTaskListener or the cast below throws.
                ServerEnhanceTask serverTask = task;
                int code = this.value;
                ((ServerTaskListener) serverTask.listener).onBitmap(serverTask.extraBitmap);
                serverTask.finishSave(code);
                break;
            default:
                task.finishSave(this.value);
        }
    }
}
