package com.velnoza.enhancefox.util;

import android.os.Build;
import android.text.TextUtils;

public class UriUtil {

    /**
     * Null and empty paths give false; the prefix check is case-sensitive.
     */
    public static boolean isContentUri(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith("content://");
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
