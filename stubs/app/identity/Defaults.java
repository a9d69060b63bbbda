// Stand-in for the identity/event SDK's default timings (app.identity).
package app.identity;

public final class Defaults {
    /** Waits before the 1st, 2nd and 3rd retry of a failed task, in ms. */
    public static final long[] RETRY_INTERVALS = {60000L, 60000L, 180000L};
    /** Waits between config fetches after a failure, in ms. */
    public static final long[] INTERVALS = {10000L, 10000L, 20000L, 20000L, 60000L};

    private Defaults() {
    }
}
