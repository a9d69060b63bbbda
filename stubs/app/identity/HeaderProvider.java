// Stand-in for the identity/event SDK's device header (app.identity): the header fields the app sets, held in memory.
package app.identity;

import org.json.JSONException;
import org.json.JSONObject;

public class HeaderProvider {
    private final JSONObject header = new JSONObject();
    public boolean forbidPhoneDetail;
    /** 0 until the header is ready to be sent. */
    public int status;

    public synchronized int getAid() {
        return header.optInt("aid", 0);
    }

    public synchronized JSONObject getHeader() {
        return status == 0 ? null : header;
    }

    public int getStatus() {
        return status;
    }

    /** A null value removes the key. */
    public synchronized void putHeader(String key, Object value) {
        try {
            if (value == null) {
                header.remove(key);
            } else {
                header.put(key, value);
            }
        } catch (JSONException e) {
            Logger.error("putHeader " + key, e);
        }
    }
}
