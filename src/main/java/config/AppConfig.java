package config;

import android.os.Build;
import android.util.Log;

/**
 * The app's request settings: the User-Agent sent with each request, and the log of failed
 * requests and downloads.
 */
public class AppConfig {
    private static final String TAG = "AppConfig";

    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    public String getUserAgent() {
        return "EnhanceFox/2.7.2 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /**
     * code is the HTTP status, or -1 when the request failed before a reply (e is then set).
     */
    public void onDownloadError(Exception e, int code, String url) {
        Log.e(TAG, "download failed: " + code + " " + url, e);
    }

    public void reportRequestError(Exception e, int code, String url) {
        Log.e(TAG, "request failed: " + code + " " + url, e);
    }

    public void reportFailure(Exception e, int code, String reportId) {
        Log.e(TAG, "report failed: " + code + " " + reportId, e);
    }
}
