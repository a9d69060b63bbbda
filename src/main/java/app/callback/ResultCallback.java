package app.callback;

/**
 * Receives the result (such as an output path) once a job has produced it.
 */
public interface ResultCallback {
    void onResultReady(Object result);
}
