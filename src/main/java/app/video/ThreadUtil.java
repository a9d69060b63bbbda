/*
 * Builds a thread with the given name around a runnable, left unstarted.
 */
package app.video;

public final class ThreadUtil {
    public static Thread create(Runnable runnable, String threadName) {
        Thread thread = new Thread(runnable);
        thread.setName(threadName);
        return thread;
    }
}
