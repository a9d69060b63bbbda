/*
 * Worker thread with its own Looper that accepts runnables both before and after that looper
 * exists. Each submission is wrapped and, under the pendingTasks lock, either dispatched at once
 * through the handler or buffered. run() creates the handler, publishes it and posts the buffer
 * under the same lock. Once the looper quits, the handler is cleared again.
 */
package app.dispatch3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 带消息循环的工作线程，Handler就绪前提交的任务先缓存
 */
public class LooperThread extends Thread {

    public Handler handler;

    /**
     * Also the lock that guards reads and writes of handler.
     */
    public final List<Runnable> pendingTasks = new ArrayList<>();

    public LooperThread(String threadName) {
        super(threadName);
    }

    public void postRunnable(Runnable runnable) {
        DispatchTask dispatchTask = new DispatchTask(this,runnable);
        synchronized (pendingTasks) {
            if (handler != null) {
                dispatchTask.run();
            } else {
                pendingTasks.add(dispatchTask);
            }
        }
    }

    public void queueRunnable(Runnable runnable) {
        DispatchRunnable dispatchRunnable = new DispatchRunnable(this,0,runnable);
        synchronized (pendingTasks) {
            if (handler != null) {
                dispatchRunnable.run();
            } else {
                pendingTasks.add(dispatchRunnable);
            }
        }
    }

    /**
     * quitSafely lets messages that are already due run before loop() returns in run().
     */
    public void quitHandler() {
        Handler current = handler;
        if (current != null) {
            current.getLooper().quitSafely();
        }
    }

    public void run() {
        super.run();
        Looper.prepare();
        Handler created = new Handler(Looper.myLooper()) {

            public void handleMessage(Message message) {
                super.handleMessage(message);
                Object payload = message.obj;
                if (payload instanceof Runnable) {
                    ((Runnable) payload).run();
                }
            }
        };
        // Publishing the handler and draining the buffer in one locked block means no submitter
        // can see a null handler and then add after the drain.
        synchronized (pendingTasks) {
            handler = created;
            Iterator<Runnable> it = pendingTasks.iterator();
            while (it.hasNext()) {
                this.handler.post(it.next());
                it.remove();
            }
        }
        Looper.loop();
        synchronized (pendingTasks) {
            // Later submissions are buffered again instead of being sent to a looper that has
            // quit.
            this.handler = null;
        }
    }
}
