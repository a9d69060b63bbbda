// Stand-in for the identity/event SDK's chained id store (app.identity): values kept in preferences, with an optional next store to fall back to.
package app.identity;

import android.content.SharedPreferences;

public class KeyValueStore {
    /** How one kind of value is read, checked, compared, saved and looked up in another store. */
    public interface StoreOperations {
        boolean isValid(Object value);

        boolean isSame(Object value, Object other);

        void saveUdidList(Object value);

        Object fetch(Object selfUdid, Object vendor, KeyValueStore store);

        Object getUdidList();
    }

    private final SharedPreferences preferences;
    private final KeyValueStore next;

    public KeyValueStore(SharedPreferences preferences, KeyValueStore next) {
        this.preferences = preferences;
        this.next = next;
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * This store's value when valid; else the next store's valid value, which is then saved here;
     * null when neither holds one.
     */
    public Object getOrFetch(String selfUdid, String vendor, StoreOperations ops) {
        Object value = ops.getUdidList();
        if (ops.isValid(value) || next == null) {
            return ops.isValid(value) ? value : null;
        }
        Object other = ops.fetch(selfUdid, vendor, next);
        if (ops.isValid(other)) {
            ops.saveUdidList(other);
            return other;
        }
        return null;
    }
}
