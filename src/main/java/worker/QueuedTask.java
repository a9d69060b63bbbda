package worker;

import android.util.Log;

/**
 * Runs one TaskQueue.Task on the queue's thread. A failing task is logged so the queue's thread
 * stays alive for the tasks after it.
 */
public final class QueuedTask implements Runnable {
    public final TaskQueue queue;
    public final TaskQueue.Task task;

    public QueuedTask(TaskQueue queue, TaskQueue.Task task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.execute();
        } catch (RuntimeException e) {
            Log.e("TaskQueue", "task failed: " + task.getClass().getSimpleName(), e);
        }
    }
}
