/*
 * Static gate that lets an action through at most once per interval, recording each pass time.
 */
package app.asset;

public class ActionThrottle {

    public static long lastTriggerTime;

    public static boolean isIntervalElapsed(long interval) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastTriggerTime) > interval) {
            lastTriggerTime = now;
            return true;
        }
        return false;
    }
}
