/*
 * Models the body of a daily event update. Every field is nullable and defaults to null, and the
 * enabled state goes through EnabledStateSafeSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EnabledState
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EnabledStateSafeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DailyEventUpdate(

    @SerialName("EnabledState")
    @Serializable(EnabledStateSafeSerializer::class)
    val enabledState: EnabledState? = null,

    @SerialName("TimeOfDay")
    val timeOfDay: LeapEventTimeOfDay? = null,

    @SerialName("Action")
    val action: DailyEventActionUpdate? = null
)
