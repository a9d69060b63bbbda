package app.util2;

/**
 * Runs a Task's work on the calling thread (the export's GL or looper thread).
 */
public final class GlTaskRunner {

    private GlTaskRunner() {
    }

    public static void run(Task task) {
        task.execute();
    }
}
