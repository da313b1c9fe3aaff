/*
 * Pairs an event time type with an optional fixed clock time; the type is decoded through
 * EventTimeTypeSafeSerializer, and FixedTime is null when the key is missing.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EventTimeType
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EventTimeTypeSafeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeapEventTimeOfDay(
    @SerialName("TimeType")
    @Serializable(EventTimeTypeSafeSerializer::class)
    var timeType: EventTimeType?,

    @SerialName("FixedTime")
    val fixedTime: LeapEventFixedTime? = null,
)
