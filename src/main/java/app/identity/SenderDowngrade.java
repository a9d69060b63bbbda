/*
 * Holds a sending downgrade index that is restored from SharedPreferences when the saved time is
 * under three hours old, and cleared otherwise.
 */
package app.identity;

import java.util.Objects;

public class SenderDowngrade {

    public static final long[][] DOWNGRADE_RULES = new long[][]{
            {2 * 60 * 1000, 0, 12},
            {2 * 60 * 1000, 5, 1},
            {4 * 60 * 1000, 5, 1},
            {8 * 60 * 1000, 4, 1},
            {16 * 60 * 1000, 2, 1}
    };

    public int count;
    public int threshold;
    public long lastTime;
    public long lastUpdate;
    public AppConfig prefs;
    public int downgradeIndex;

    public SenderDowngrade(String key, AppConfig appConfig) {
        prefs = appConfig;
        downgradeIndex = 0;
        // A missing time reads as 0, so the elapsed time exceeds three hours (10,800,000 ms), both
        // keys are removed and the index stays 0.
        long lastTime = prefs.sharedPreferences.getLong("sender_downgrade_time", 0);
        // 降级状态只在 3 小时内有效
        if (System.currentTimeMillis() - lastTime < 3 * 60 * 60 * 1000) {
            downgradeIndex = this.prefs.sharedPreferences.getInt("sender_downgrade_index", 0);
        } else {
            prefs.sharedPreferences.edit().remove("sender_downgrade_time").remove("sender_downgrade_index").apply();
        }
    }

    /**
     * Returns true whenever prefs.options is non-null; a null options throws NullPointerException
     * instead.
     */
    public final boolean isAvailable() {
        Objects.requireNonNull(prefs.options);
        return true;
    }
}
