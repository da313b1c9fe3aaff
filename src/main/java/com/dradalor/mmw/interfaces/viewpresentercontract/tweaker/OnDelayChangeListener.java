package com.dradalor.mmw.interfaces.viewpresentercontract.tweaker;

import androidx.annotation.NonNull;

import org.joda.time.Period;

/**
 * Listener for delay edits; the value is always passed as a non-null Period.
 */
public interface OnDelayChangeListener
{
    /**
     * Invoked when the delay value changes.
     * @param period Delay {@link Period} object in time.
     */
    void onDelayValueChanged(@NonNull Period period);
}
