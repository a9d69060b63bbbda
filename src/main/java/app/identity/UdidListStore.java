/*
 * Store operations for the udid list, kept as JSON-array text under the "udid_list" key of the
 * wrapped KeyValueStore.
 */
package app.identity;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class UdidListStore implements KeyValueStore.StoreOperations {

    public final KeyValueStore store;

    @Override
    public boolean isValid(Object udidList) {
        String udidString = (String) udidList;
        // Null or empty text and text that doesn't parse as a JSON array are invalid; otherwise
        // CodecUtils.isValidArray decides.
        if (!TextUtils.isEmpty(udidString)) {
            try {
                JSONArray jsonUdidArray = new JSONArray(udidString);
                return CodecUtils.isValidArray(jsonUdidArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean isSame(Object udidList, Object obj) {
        String udidString = (String) udidList;
        String udidString2 = (String) obj;
        // Null and empty count as equal, so null versus "" is the same; any other pair needs plain
        // string equality.
        return (udidString == null || udidString.length() == 0) && (udidString2 == null || udidString2.length() == 0) || (udidString != null && udidString.equals(udidString2));
    }

    @Override
    public void saveUdidList(Object udidList) {
        String udidListString = (String) udidList;
        store.putString("udid_list", udidListString);
    }

    @Override
    public Object fetch(Object selfUdid, Object vendor, KeyValueStore keyValueStore) {
        String selfUdidString = (String) selfUdid;
        String vendorString = (String) vendor;
        // Delegates to the given store's getOrFetch, passing a new instance bound to that store
        // rather than to this.store.
        String udidString = (String) keyValueStore.getOrFetch(selfUdidString, vendorString, new UdidListStore(keyValueStore));
        return udidString;
    }

    @Override
    public Object getUdidList() {
        String udidList = store.getString("udid_list");
        return udidList;
    }

    public UdidListStore(KeyValueStore store) {
        this.store = store;
    }
}
