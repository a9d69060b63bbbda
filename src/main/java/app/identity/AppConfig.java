package app.identity;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The identity settings: the app's start settings and options, and the preferences they are kept
 * in.
 */
public class AppConfig {
    public AppInfo initConfig;
    public AppInfo options;
    public SharedPreferences sharedPreferences;
    /** The last config fetched from the server (ConfigFetcher), null before the first. */
    public JSONObject remoteConfig;
    /** Whether the event log is collected; the server config may turn it off. */
    public boolean bavLogCollect = true;
}
