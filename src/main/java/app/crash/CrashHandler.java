/*
 * Installs crash reporting. install stores the listener that mode-0 ExceptionTask runs report to,
 * and replaces the thread-wide default uncaught exception handler. It then initializes the native
 * capturer, hands it the shared native crash listener, and also publishes that listener as
 * SessionHolder.sessionState.
 */
package app.crash;

import com.prilaren.capturer.core.NativeCapturer;

import handlers.CrashCallbacks;

import state.NativeCrashListener;
import state.SessionHolder;

import app.video.PlaybackExceptionHandler;

public class CrashHandler {
    /**
     * Null until install runs.
     */
    public static ShaderInitApi listener;
    public static final NativeCrashListener nativeListener = CrashCallbacks.nativeCrashListener;
    public static long timeoutMs = 300;

    /**
     * Initializes exception handling
     * @param listener receives the exceptions forwarded by {@link ExceptionTask}
     */
    public static void install(ShaderInitApi listener) {
        CrashHandler.listener = listener;

        Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(PlaybackExceptionHandler.reporting);

        NativeCapturer.getInstance().doInit();
        SessionHolder.sessionState = nativeListener;
        NativeCapturer.getInstance().setNativeCrashListener(nativeListener);
    }
}
