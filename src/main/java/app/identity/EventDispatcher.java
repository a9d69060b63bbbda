/*
 * Singleton that fans each event callback out to every listener in its listeners set, in iteration
 * order.
 */
package app.identity;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class EventDispatcher implements EventLogListener {

    public static volatile EventDispatcher instance;

    /**
     * Copy-on-write lets callbacks iterate while listeners are added or removed, and a listener
     * added twice is held once.
     */
    public final CopyOnWriteArraySet<EventLogListener> listeners = new CopyOnWriteArraySet<>();

    public static EventDispatcher getInstance() {
        // Double-checked locking; the volatile field makes the constructed instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void onEvent(long id, String eventName, JSONObject params) {
        for (EventLogListener listener: listeners) {
            listener.onEvent(id, eventName, params);
        }
    }

    @Override
    public void onEventError(long id, String eventName) {
        for (EventLogListener listener: listeners) {
            listener.onEventError(id, eventName);
        }
    }
}
