package app.identity;

import android.content.SharedPreferences;

/**
 * The identity settings: the app's start settings and options, and the preferences they are kept
 * in.
 */
public class AppConfig {
    public AppInfo initConfig;
    public AppInfo options;
    public SharedPreferences sharedPreferences;
}
