/*
 * Joins a prefix and an app id into one string and parses it as a Uri. A null appId becomes the
 * text "null".
 */
package app.media.core;

import android.net.Uri;

/**
 * Uri工具类
 */
public final class UriUtils {

    /**
     * 构建Uri
     */
    public static Uri buildUri(String prefix, String appId) {
        final String url = prefix + appId;
        return Uri.parse(url);
    }
}
