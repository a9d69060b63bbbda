/*
 * Reads camera settings as strings from Android shared preferences and records the display's real
 * pixel size when constructed. The size and format keys in PREF_KEYS are read from a separate
 * preference file for each camera id. All other keys come from the app's default preferences, and
 * getPreference supplies its own fallbacks for them.
 */
package app.camera.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import java.util.Collections;

import app.logging.ClassLogger;

import java.util.ArrayList;

public class CameraPrefs {
    public static final ArrayList<String> PREF_KEYS = new ArrayList<>(3);
    public Context context;
    public SharedPreferences defaultPrefs;
    public Point screenSize;

    static {
        Collections.addAll(PREF_KEYS, "pref_picture_size", "pref_preview_size", "pref_picture_format", "pref_video_size");
    }

    public CameraPrefs(Context context) {
        ClassLogger.log(CameraPrefs.class);
        // Allocated first so the default display can fill it in place with its real size in
        // pixels.
        this.screenSize = new Point();
        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRealSize(this.screenSize);
        this.context = context;
    }

    public String getPreference(String key) {
        String defaultValue;
        // Only these two keys have specific fallbacks; any other missing key returns the literal
        // "no value", never null.
        if (key.equals("pref_camera_id")) {
            defaultValue = "0";
        } else if (key.equals("pref_flash_mode")) {
            defaultValue = "off";
        } else {
            defaultValue = "no value";
        }
        return this.defaultPrefs.getString(key, defaultValue);
    }

    /** Keys in PREF_KEYS are stored per camera; all others in the default preferences. */
    public String getCameraPreference(String cameraId, String key, String defaultValue) {
        SharedPreferences sharedPreferences;
        if (!PREF_KEYS.contains(key)) {
            sharedPreferences = this.defaultPrefs;
        } else {
            // For camera "1" this opens the private file named after the package plus "_camera_1".
            sharedPreferences = this.context.getSharedPreferences(this.context.getPackageName() + "_camera_" + cameraId, Context.MODE_PRIVATE);
        }
        return sharedPreferences.getString(key, defaultValue);
    }
}
