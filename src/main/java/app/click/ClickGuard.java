package app.click;

/**
 * Drops repeated taps: a tap within INTERVAL ms of the last accepted one is a fast click.
 */
public final class ClickGuard {

    private static final long INTERVAL = 500L;

    // Time of the last accepted tap; callers set it to 0 so the next tap passes.
    public static long lastClickTime;

    private ClickGuard() {
    }

    /**
     * @return true for a tap that comes too soon after the last accepted one (it is to be dropped);
     * false records this tap as the last accepted one.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isBlocked() {
        return isFastClick();
    }

    public static boolean isClickBlocked() {
        return isFastClick();
    }

    public static boolean isRapidClick() {
        return isFastClick();
    }

    public static boolean shouldBlock() {
        return isFastClick();
    }
}
