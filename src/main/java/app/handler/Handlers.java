package app.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handlers: mainHandler for posted UI work, notifyHandler (async where the platform
 * allows) for player notifications.
 */
public final class Handlers {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final Handler notifyHandler = MainHandlerProvider.createMainHandler(Looper.getMainLooper(), true);

    private Handlers() {
    }
}
