package app.facedetect;

import android.content.Context;

/**
 * Holds the application context for code that runs outside any activity; BaseApplication sets it
 * at start.
 */
public class ContextHolder {
    public static Context context;
}
