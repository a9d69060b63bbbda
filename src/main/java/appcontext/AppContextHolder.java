package appcontext;

import android.content.Context;

/**
 * The application context for the debug event overlay; without one no overlay is built.
 */
public final class AppContextHolder {
    public static Context context;
}
