/*
 * Abstract set of export callbacks. Subclasses must implement the four abstract hooks for start,
 * completion, progress and timestamps, while the other hooks default to doing nothing.
 */
package app.render.pass;

public abstract class ExportListener {
    public abstract void onStarted();

    public void onPrepared() {

    }

    public void onReleased() {

    }

    public abstract void onCompleted(boolean cancelled);

    public void onReset() {

    }

    public abstract void onProgress(long current, long total, long presentationTimeUs, long start);

    public void onFrameExtended(long lastDecodedTime, long duration, long frameInterval, long timestamp, long minSampleCount, boolean recovered) {

    }

    public abstract void onTimestamp(long timestamp);

    public void onHeartbeat() {

    }
}
