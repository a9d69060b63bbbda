package app.billing;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.velnoza.enhancefox.util.TimeUtil;

/**
 * The promotion window from the server's config, kept under KEY_START_TIME, KEY_END_TIME and
 * KEY_OPEN_PROMOTION. Times read "yyyy-MM-dd HH:mm:ss".
 */
public class PromotionManager {
    private static PromotionManager instance;

    public String startTime;
    public String endTime;
    public boolean openPromotion;
    public final MMKV preferences;

    private PromotionManager() {
        preferences = MMKV.mmkvWithID("promotion");
        startTime = preferences.getString("KEY_START_TIME", null);
        endTime = preferences.getString("KEY_END_TIME", null);
        openPromotion = preferences.getBoolean("KEY_OPEN_PROMOTION", false);
    }

    public static PromotionManager getInstance() {
        if (instance == null) {
            instance = new PromotionManager();
        }
        return instance;
    }

    /**
     * Active only while the promotion is open and now lies within its start and end times.
     */
    public boolean isActive() {
        if (!openPromotion || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }
        long now = System.currentTimeMillis();
        return now >= TimeUtil.parseToMillis(startTime, "yyyy-MM-dd HH:mm:ss")
                && now <= TimeUtil.parseToMillis(endTime, "yyyy-MM-dd HH:mm:ss");
    }
}
