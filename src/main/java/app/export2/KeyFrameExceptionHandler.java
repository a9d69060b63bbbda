package app.export2;

import android.util.Log;

/**
 * Handler of the key frame time threads: an exception there ends that thread only, after a log
 * line, not the process.
 */
public final class KeyFrameExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static final KeyFrameExceptionHandler INSTANCE = new KeyFrameExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("VideoKeyFrameTimesManag", "uncaughtException: " + thread.getName(), throwable);
    }
}
