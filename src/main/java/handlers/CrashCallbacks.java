package handlers;

import app.init.MultiCallback;
import state.NativeCrashListener;

public final class CrashCallbacks {
    /**
     * PlaybackExceptionHandler hands crashes to this listener as a MultiCallback.
     */
    public static final NativeCrashListener nativeCrashListener = MultiCallback.NOOP_0;
}
