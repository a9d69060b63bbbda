package app.common;

import android.os.SystemClock;

/**
 * A simple utility class to get "elapsed realtime" in "millisecond".
 */
public final class ElapsedTimer {

    public static final int ZERO = 0;

    /**
     * The reciprocal of 1,000,000.
     *
     * @see #elapsedMillis(long)
     */
    public static final double NANOS_TO_MILLIS = ((double) ZERO + 1) /
            Math.pow(10, 6);


    /**
     * Returns the elapsed realtime till now, represented by millisecond.
     *
     * @param nano the "elapsed real time" started as "nanosecond".
     * @return the elapsed real time in {@code millisecond}
     */
    public static double elapsedMillis(long nano) {
        // The argument must come from SystemClock.elapsedRealtimeNanos(); a start taken 2,500,000
        // ns earlier returns 2.5.
        return (SystemClock.elapsedRealtimeNanos() - nano) * NANOS_TO_MILLIS;
    }
}
