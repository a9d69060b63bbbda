/*
 * Reports heap headroom and device memory figures, caching the rounded total device memory in a
 * static field.
 */
package app.asset;

import android.app.ActivityManager;
import android.content.Context;

import com.velnoza.enhancefox.BaseApplication;

public class MemoryUtils {

    public static int cachedTotalMemoryMb;
    public static String label;

    public static long getAvailableHeapMemoryMb() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        long totalMemory = Runtime.getRuntime().totalMemory();
        // maxMemory minus totalMemory is heap not yet claimed. Adding the free part of the claimed
        // heap gives how much more the app can allocate, converted to MiB.
        long freeMemory = maxMemory - totalMemory;
        return (long) ((freeMemory + Runtime.getRuntime().freeMemory()) / (float) (1024 * 1024));
    }

    public static float getAvailableMemoryGb() {
        ActivityManager activityManager = (ActivityManager) BaseApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        return outInfo.availMem / 1024.0f / 1024.0f / 1024.0f;
    }

    public static int getTotalMemoryGb() {
        if (cachedTotalMemoryMb > 0) {
            return cachedTotalMemoryMb;
        }
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) BaseApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(outInfo);
        // Uses decimal units and rounds, e.g. 7,800,000,000 bytes gives 7.8 and thus 8. A result
        // of 0 is not cached, so it is recomputed next time.
        cachedTotalMemoryMb =  Math.round(outInfo.totalMem * 1.0f / 1000 / 1000 / 1000);
        return cachedTotalMemoryMb;
    }

    public static boolean isHarmonyOs() {
        try {
            Class<?> abilityClass = Class.forName("ohos.aafwk.ability.Ability");
            ClassLoader classLoader = abilityClass.getClassLoader();
            // True only if the class resolves and its loader has no parent; any failure to load
            // the class gives false.
            return classLoader != null && classLoader.getParent() == null;
        } catch (Exception e) {
            return false;
        }
    }
}
