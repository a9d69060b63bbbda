package app.identity;

import android.content.Context;

/**
 * A source of the device's open id, such as a phone maker's id service.
 */
public interface IdProvider {
    boolean isSupported(Context context);

    OpenIdResult getOpenId(Context context);

    /** The id read, or null when the service gave none. */
    class OpenIdResult {
        public String openId;
    }
}
