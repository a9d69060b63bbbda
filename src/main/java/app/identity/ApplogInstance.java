package app.identity;

import android.content.Context;

/**
 * One instance of the identity and event SDK, bound to the application context.
 */
public class ApplogInstance {
    public final Context context;

    public ApplogInstance(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
