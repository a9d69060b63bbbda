package app.gl;

import android.content.Context;

/**
 * The context the off-screen GL helpers (face crops and the like) run with. init must run before
 * they are used; it may run again when the display size changes.
 */
public final class GlEnvironment {

    public static Context context;

    public static boolean initialized;

    private GlEnvironment() {
    }

    public static void init(Context context) {
        GlEnvironment.context = context == null ? null : context.getApplicationContext();
        initialized = GlEnvironment.context != null;
    }
}
