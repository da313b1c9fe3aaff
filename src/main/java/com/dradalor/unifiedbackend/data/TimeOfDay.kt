/*
 * Stores an hour of day and minutes; minutes default to 0.
 */
package com.dradalor.unifiedbackend.data

@Deprecated("allows invalid times. design a different type instead of adopting this " +
        "for new features")
data class TimeOfDay(val hourOfDay: Int, val minutes: Int = 0)
