package app.identity;

import android.content.Context;

/**
 * Holds the application context the identity setup was started with.
 */
public class ContextHelper {
    public final Context context;

    public ContextHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
