/*
 * Two static checks: one reads a stored preference flag, the other tests the platform version and
 * a device-class check.
 */
package app.permission;

import android.os.Build;

import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.util.TextureSizeStrategy;

public class AdTipPolicy {
    public static boolean shouldShowAdTip() {
        // A missing key reads as false, so shouldShowAdTip returns true until the flag is stored
        // as true.
        boolean needAdTip = SpUtil.getBoolean2("NEED_SHOW_AD_TIP_DIALOG", false);
        return !needAdTip;
    }

    public static boolean needsRuntimePermission() {
        // Below Android 6.0 (M), or on a device the strategy marks as low-end, this returns false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || TextureSizeStrategy.isLowEndDevice()) {
            return false;
        }
        return true;
    }
}
