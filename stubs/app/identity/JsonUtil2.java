// Stand-in for the identity/event SDK's JSON and URL helpers (app.identity).
package app.identity;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;

public final class JsonUtil2 {
    private JsonUtil2() {
    }

    /** The object under key, or def when there is none. */
    public static JSONObject optJson(JSONObject json, String key, JSONObject def) {
        JSONObject value = json == null ? null : json.optJSONObject(key);
        return value == null ? def : value;
    }

    /**
     * Appends the header's plain values (strings, numbers, booleans) to url as query parameters;
     * encode makes them URL-encoded.
     */
    public static String appendParams(Context context, JSONObject header, StringBuilder url, boolean encode) {
        if (header != null) {
            Iterator<String> keys = header.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = header.opt(key);
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    String text = String.valueOf(value);
                    if (encode) {
                        NetworkUtils.appendParam(url, key, text);
                    } else {
                        url.append(url.indexOf("?") < 0 ? "?" : "&").append(key).append("=").append(text);
                    }
                }
            }
        }
        return url.toString();
    }

    public static String buildUrl(Context context, JSONObject header, StringBuilder url, boolean encode) {
        return appendParams(context, header, url, encode);
    }
}
