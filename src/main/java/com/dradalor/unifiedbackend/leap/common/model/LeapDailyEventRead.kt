/*
 * Holds a daily event with every field required, pairing one action type with one HvacAssignment,
 * unlike the all-optional LeapDailyEventAction.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.data.TimeOfDay
import com.dradalor.unifiedbackend.leap.common.url.DailyEventHref
import com.dradalor.unifiedbackend.leap.zone.hvac.HvacAssignment
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ActionType
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EnabledState

import kotlinx.serialization.Serializable

/**
 * All encoding and decoding goes through DailyEventSerializer, so no SerialName keys are declared
 * here.
 */
@Serializable(with = DailyEventSerializer::class)
data class LeapDailyEventRead(
	val href: DailyEventHref,
	val name: String,
	val enabledState: EnabledState,
	val timeOfDay: TimeOfDay,
	val actionType: ActionType,
	val hvacAssignment: HvacAssignment,
)
