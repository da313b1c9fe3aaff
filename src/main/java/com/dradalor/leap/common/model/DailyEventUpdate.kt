package com.dradalor.leap.common.model

import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.EnabledStateSafeSerializer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a LEAP DailyEvent object (Update operation).
 */
@Serializable
class DailyEventUpdate(
    @SerialName("EnabledState")
    @Serializable(with = EnabledStateSafeSerializer::class)
    val enabledState: EnabledState? = null,
    @SerialName("TimeOfDay")
    val timeOfDay: EventTimeOfDay? = null,
    @SerialName("Action")
    val action: DailyEventActionUpdate? = null,
)
