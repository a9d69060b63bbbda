/*
 * Joins prefix and suffix into one event name and logs it with the value.
 */
package app.dispatch2;

import app.billing.Analytics;

public final class TextUtil {

    public static void logConcatenated(String prefix, String suffix, String value) {
        Analytics.logEvent(prefix + suffix, value);
    }
}
