/*
 * Pairs a time type with an optional fixed clock time, serialized under the keys TimeType and
 * FixedTime.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.zone.hvac.constants.EventTimeType
import com.dradalor.leap.zone.hvac.constants.EventTimeTypeSafeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * timeType is mutable and is read and written through EventTimeTypeSafeSerializer instead of its
 * type's default serializer.
 */
@Serializable
data class EventTimeOfDay(
	@SerialName("TimeType")
	@Serializable(with = EventTimeTypeSafeSerializer::class)
	var timeType: EventTimeType?,
	@SerialName("FixedTime")
	val fixedTime: EventFixedTime? = null
)
