/*
 * Holds an optional hour and minute, built from the library EventFixedTime by copying both fields
 * through the companion invoke.
 */
package com.dradalor.unifiedbackend.data

data class EventFixedTime (
    val hour: Int? = null,
    val minute: Int? = null,
){
    companion object{
        internal operator fun invoke(leapEventFixedTime: com.dradalor.leap.common.model.EventFixedTime) = EventFixedTime(leapEventFixedTime.hour, leapEventFixedTime.minute)
    }
}
