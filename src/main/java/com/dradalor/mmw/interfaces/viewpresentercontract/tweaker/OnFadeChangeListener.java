package com.dradalor.mmw.interfaces.viewpresentercontract.tweaker;

import androidx.annotation.NonNull;

import org.joda.time.Period;

/**
 * Listener for fade edits; the value is always passed as a non-null Period.
 */
public interface OnFadeChangeListener
{
    /**
     * Invoked when the fade value changes.
     * @param period Fade {@link Period} object in time.
     */
    void onFadeValueChanged(@NonNull Period period);
}
