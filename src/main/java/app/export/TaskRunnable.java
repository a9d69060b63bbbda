/*
 * Adapts a Task to Runnable for a looper thread's queue. type is stored, but every value,
 * including ones outside 0 to 2, ends in the same call to task.run().
 */
package app.export;

import app.util2.Task;

public final class TaskRunnable implements Runnable{
    public final Task task;
    public final int type;

    public TaskRunnable(Task task, int type)
    {
        // type is assigned first; each switch branch then stores the same task.
        int _type = this.type = type;
        switch(_type)
        {
            case 1:
            case 2:
                this.task = task;
                break;
            default:
                this.task = task;
        }
    }

    @Override
    final public void run()
    {
        switch (this.type) {
            case 0:
                this.task.run();
                return;
            case 1:
                this.task.run();
                return;
            case 2:
                this.task.run();
                return;
            default:
                this.task.run();
                return;
        }
    }
}
