/*
 * Posts a "Decoder error" task through TaskPoster when built with success false, and does nothing
 * otherwise.
 */
package app.videoexport;

import task.TaskPoster;

public final class DecodeErrorRunnable implements Runnable {
    public final boolean success;
    @Override
    public final void run() {
        if (!success) {
            TaskPoster.postTask("Decoder error");
        }
    }

    public DecodeErrorRunnable(boolean success) {
        this.success = success;
    }
}
