/*
 * Appends the region name to the caller's builder, then logs its text alongside the event.
 */
package app.init;

import com.velnoza.enhancefox.util.RegionUtils;

import app.billing.Analytics;

public final class LogUtil {
    public static void appendLog(StringBuilder sb, String event) {
        sb.append(RegionUtils.getRegionName());
        Analytics.logEvent(sb.toString(), event);
    }
}
