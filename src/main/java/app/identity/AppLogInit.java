/*
 * Process-wide static holders for logging setup state; init creates the shared ContextHelper only
 * on the first call.
 */
package app.identity;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Objects;

public class AppLogInit {
    public static final Object lock = new Object();
    public static volatile ConfigStore configStore;
    @Nullable
    public static AppConfig settings;
    public static ContextHelper contextHelper;

    public static boolean isReady(Context context) {
        if (context != null) {
            // settings is copied to a local so a concurrent reassignment can't slip between the
            // null check and the use; a null initConfig throws NullPointerException.
            AppConfig config = settings;
            if (config != null) {
                Objects.requireNonNull(config.initConfig);
            }
        }
        return false;
    }

    public static void init(Context context) {
        if (contextHelper == null) {
            contextHelper = new ContextHelper(context);
        }
    }
}
