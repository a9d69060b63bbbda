package device;

import android.app.ActivityManager;
import android.content.Context;

/**
 * How strong the device is for on-device video work, scored 0..10 from its memory and cores:
 * one point per GB of memory (up to 8) plus a quarter point per core (up to 2).
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static float getScore(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        float memoryGb = 0f;
        if (manager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            memoryGb = info.totalMem / 1000f / 1000f / 1000f;
        }
        int cores = Runtime.getRuntime().availableProcessors();
        return Math.min(memoryGb, 8f) + Math.min(cores * 0.25f, 2f);
    }

    /**
     * The score rounded down, 0..10.
     */
    public static int getDeviceLevel(Context context) {
        return (int) getScore(context);
    }
}
