/*
 * Static time gate that reports whether a call comes within interval of the last accepted one,
 * plus a lazily set constant.
 */
package app.asset;

public class ThrottleGate {
    public static long pendingTime;
    public static long savedTime;
    public static long cachedValue = -1L;

    public static synchronized boolean isThrottled(long interval) {
        long currentTime = System.currentTimeMillis();
        // Calls exactly interval apart pass and reset the reference time.
        if (currentTime - pendingTime < interval) {
            return true;
        } else {
            pendingTime = currentTime;
            return false;
        }
    }

    public static long getCachedValue() {
        if (cachedValue == -1L) {
            cachedValue = 25L;
        }
        return cachedValue;
    }
}
