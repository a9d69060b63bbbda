package app.egl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * A named looper thread that runs posted tasks in order. It starts on the first task (or
 * ensureAlive); handler is null until then. Tasks posted under a what code can be removed
 * together with removeTasks.
 */
public class RenderThread extends HandlerThread {

    public Handler handler;
    public HandlerThread handlerThread = this;
    public volatile boolean released;

    public RenderThread(String name) {
        super(name);
    }

    public synchronized void ensureAlive() {
        if (handler == null && getState() == State.NEW) {
            start();
            handler = new Handler(getLooper());
        }
    }

    public void execute(Runnable task) {
        executeDelayed(0, task);
    }

    public void executeDelayed(long delayMs, Runnable task) {
        ensureAlive();
        if (handler != null) {
            handler.postDelayed(task, delayMs);
        }
    }

    /**
     * Posts task as a message with the given what code.
     */
    public void post(int what, Runnable task) {
        ensureAlive();
        if (handler != null) {
            Message message = Message.obtain(handler, task);
            message.what = what;
            handler.sendMessage(message);
        }
    }

    public void removeTasks(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }
}
