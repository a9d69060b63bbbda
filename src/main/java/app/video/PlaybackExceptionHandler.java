/*
 * Handles uncaught thread exceptions in one of two ways, chosen by mode: silent drops them, and
 * any other mode reports them and ends the process.
 */
package app.video;

import app.init.MultiCallback;
import state.NativeCrashListener;
import state.SessionHolder;

/**
 * 异常处理
 */
public final class PlaybackExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static final PlaybackExceptionHandler silent = new PlaybackExceptionHandler(0);
    public static final PlaybackExceptionHandler reporting = new PlaybackExceptionHandler(1);
    public final int mode;

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        switch (this.mode) {
            case 0:
                // Mode 0: the thread simply dies and nothing is reported.
                return;
            default:
                // Passes the throwable to the current session listener, if there is one, before
                // exiting the process.
                NativeCrashListener listener = SessionHolder.sessionState;
                if (listener != null) {
                    ((MultiCallback) listener).handleCrash(throwable);
                }

                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public PlaybackExceptionHandler(int mode) {
        this.mode = mode;
    }
}
