package com.dradalor.sharedutils;

/**
 * Helper class to map fixed step in a range to integer
 */
public class RangeMapper {
    // The total value range
    private final int mMin;
    private final int mMax;

    // The step to evenly chunk up the total value range into steps
    private final int mStep;


    /**
     * @param min    Min value
     * @param max    Inclusive the max value
     * @param step   Number of values between each step
     */
    public RangeMapper(int max, int min, int step)
    {
        mMax = max;
        mMin = min;
        mStep = step;
    }

    /**
     * @param value - The specific value in the range to get the step for.
     * @return the step number that the value belongs in
     */
    public int getNumberOfStep(int value)
    {
        // Integer division truncates toward zero. In the example, 35 gives 3 and 99 gives 9.
        // Values below min round toward step 0: -5 also gives 0.
        return (value - mMin) / mStep;
    }

    /**
     * @return The total number of steps for the input range and step.
     */
    public int getTotalSteps()
    {
        // In the example, (100 - 0) / 10 = 10.
        return (mMax - mMin) / mStep;
    }

    /**
     * @param step The step number
     * @return the value in the range that corresponds to the indicated step number
     */
    public int getValue(int step)
    {
        // The inverse of getNumberOfStep for step boundaries. In the example, 3 gives 30.
        return mMin + step * mStep;
    }
}
