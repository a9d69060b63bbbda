/*
 * Chain step whose execute is synchronous: a null task is skipped, and an exception from task
 * propagates before next is reached.
 */
package app.task;

import renderModel.VideoRenderer;

/**
 * 链式任务：先执行传入的 Runnable，再执行下一个任务
 */
public class RunnableChainTask extends VideoRenderer {
    public Runnable task;

    public RunnableChainTask(Runnable task) {
        super(2);
        this.task = task;
    }

    @Override
    public void execute() {
        if (task != null)
            task.run();

        VideoRenderer next = this.next;
        if (next != null) {
            next.execute();
        }
    }

}
