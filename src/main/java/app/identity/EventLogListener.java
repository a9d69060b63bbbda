package app.identity;

import org.json.JSONObject;

/**
 * Told about each event that was logged, or that failed to be.
 */
public interface EventLogListener {
    void onEvent(long id, String eventName, JSONObject params);

    void onEventError(long id, String eventName);
}
