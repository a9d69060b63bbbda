/*
 * Keeps named config values in a HashMap, with reads guarded by the instance lock.
 */
package app.update.config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UpdateConfig {
    public final Map<String, Object> values = new HashMap<>();
    public final AtomicBoolean initialized = new AtomicBoolean(false);

    public final boolean isAssetOnlyUpdates() {
        synchronized (this) {
            // Fill in the default value when not initialized
            if (!initialized.get()) {
                // Re-entering the monitor already held by this thread is allowed in Java, so this
                // inner block cannot deadlock.
                synchronized (this) {
                    values.put("assetOnlyUpdates", Boolean.FALSE);
                }
            }
            Object value = values.get("assetOnlyUpdates");
            // A missing or non-Boolean entry reads as false.
            if (!(value instanceof Boolean)) {
                return false;
            }
            return (Boolean) value;
        }
    }
}
