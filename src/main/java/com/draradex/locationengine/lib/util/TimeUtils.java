package com.draradex.locationengine.lib.util;

import java.util.concurrent.TimeUnit;

public class TimeUtils {
    private TimeUtils() {}

    /**
     * Converts a nanosecond timestamp to a wall clock time in milliseconds.
     */
    public static long convertNanos(
            long nanos
    ) {
        // Treats nanos as a System.nanoTime() reading and shifts it onto the wall clock. For
        // example, 5 s before nanoTime() maps to now minus 5000 ms. Results over 20 s from now
        // fall back to now.
        long now = System.currentTimeMillis();
        long comparably = now + TimeUnit.MILLISECONDS.convert(nanos - System.nanoTime(),
                TimeUnit.NANOSECONDS);

        // More than a year off: treat the value as nanoseconds since the epoch
        if (Math.abs(System.currentTimeMillis() - comparably)
                > 31536000000L) {
            comparably = TimeUnit.MILLISECONDS.convert(nanos, TimeUnit.NANOSECONDS);
        }

        // If there's a vast difference between the reported timestamp and current time, just use
        // the current time.
        if (Math.abs(System.currentTimeMillis() - comparably) > (20 * 1000)) {
            comparably = System.currentTimeMillis();
        }

        return comparably;
    }

    public static long getDecayTime(
            long initialValue,
            double decayRate,
            int numberOfDecays
    ) {
        // For example, 1000 with rate 0.5 over 2 decays gives 250. The cast truncates toward zero.
        return (long) (initialValue * Math.pow(1 - decayRate, numberOfDecays)); // Exponential decay
    }
}
