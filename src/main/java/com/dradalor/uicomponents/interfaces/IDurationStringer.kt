package com.dradalor.uicomponents.interfaces

import org.joda.time.Duration

/*****************************************************************************************************
 * Function to get string representation of Duration.
 * @param duration Duration to convert to string representation.
 * @return String representation of Duration.
*****************************************************************************************************/
interface IDurationStringer {
    /**
     * ITimeStringStrategy extends this interface, so its implementers must also format a Duration.
     */
    fun asString(duration: Duration): String
}
