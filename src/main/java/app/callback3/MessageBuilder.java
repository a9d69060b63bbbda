/*
 * Tracks tag and message through Analytics, then returns a StringBuilder already holding prefix.
 */
package app.callback3;

import app.billing.Analytics;

public final class MessageBuilder {
    public static StringBuilder buildLogMessage(String tag, String message, String prefix) {
        Analytics.track(tag, message);
        return new StringBuilder().append(prefix);
    }
}
