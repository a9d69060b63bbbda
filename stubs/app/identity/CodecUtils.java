// Stand-in for the identity/event SDK's encoding helpers (app.identity).
package app.identity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class CodecUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private CodecUtils() {
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }

    /** The request body sent for a JSON text: its UTF-8 bytes. */
    public static byte[] toRequestBody(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** The reply text's bytes from a decrypted body, which is sent as is. */
    public static byte[] decodeBody(byte[] body) {
        return body;
    }

    /** A udid list: a non-empty array of objects, each with a non-empty "udid". */
    public static boolean isValidArray(JSONArray array) {
        if (array == null || array.length() == 0) {
            return false;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null || item.optString("udid", "").isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
