/*
 * Holds an hour and minute pair; minutes default to zero, and neither is range-checked.
 */
package com.dradalor.unifiedbackend.liveattribute.time

data class TimeOfDay(
    val hourOfDay : Int,
    val minutes : Int = 0
)
