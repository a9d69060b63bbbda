package util.uri;

import android.text.TextUtils;

public class UriUtils {
    /**
     * Null or empty paths return false, and the scheme match is case-sensitive.
     */
    public static boolean isContentUri(String inputImagePath) {
        return !TextUtils.isEmpty(inputImagePath) && inputImagePath.startsWith("content://");
    }
}
