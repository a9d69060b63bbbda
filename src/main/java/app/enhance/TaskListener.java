/*
 * Callbacks through which enhancement tasks report messages, progress, completion and running
 * state.
 */
package app.enhance;

public interface TaskListener {

    void onMessage(String message);

    void onComplete(boolean success,boolean blackWhite, boolean colored );

    void onStart();

    void onProgress( float progress);

    void onStateChanged(boolean running);
}
