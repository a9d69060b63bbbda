/*
 * Supplies a per-install random identifier kept in SharedPreferences under "cdid": the first call
 * generates and saves a UUID, and later calls read it back.
 */
package app.identity;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public final class CdidHolder {

    public static ArgTask<String> cdidProvider = new ArgTask<String>() {
        @Override
        public String create(Object[] args) {
            // args[0] must be a SharedPreferences; apply() writes asynchronously, so the new value
            // is returned before it reaches disk.
            SharedPreferences sp = (SharedPreferences) args[0];
            String cdId = sp.getString("cdid", "");
            if (TextUtils.isEmpty(cdId)) {
                cdId = UUID.randomUUID().toString();
                sp.edit().putString("cdid", cdId).apply();
            }
            return cdId;
        }
    };
}
