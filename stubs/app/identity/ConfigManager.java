// Stand-in for the identity/event SDK's config listeners (app.identity): each fetched config is handed to them.
package app.identity;

import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigManager {
    public interface ConfigListener {
        void onConfigUpdated(boolean changed, JSONObject config);
    }

    private static final ConfigManager instance = new ConfigManager();
    private final CopyOnWriteArrayList<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public static ConfigManager getInstance() {
        return instance;
    }

    public void addListener(ConfigListener listener) {
        listeners.add(listener);
    }

    /** changed says whether config differs from the stored one; config is null after a failed fetch. */
    public void onConfigUpdated(boolean changed, JSONObject config) {
        for (ConfigListener listener : listeners) {
            listener.onConfigUpdated(changed, config);
        }
    }
}
