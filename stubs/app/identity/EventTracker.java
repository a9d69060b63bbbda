// Stand-in for the event entry point of the device-identity and event SDK; that SDK's reporting service is not rebuilt, so events go nowhere.
package app.identity;

import org.json.JSONObject;

public final class EventTracker {
    private EventTracker() {
    }

    public static void logEvent(String event, JSONObject params) {
    }
}
