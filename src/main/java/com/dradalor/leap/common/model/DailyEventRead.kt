package com.dradalor.leap.common.model

import com.dradalor.leap.common.EnabledState
import com.dradalor.leap.common.url.DailyEventHref
import com.dradalor.leap.zone.hvac.HvacAssignment
import com.dradalor.leap.zone.hvac.constants.ActionType

import kotlinx.datetime.LocalTime
import kotlinx.serialization.Serializable

/**
 * Represents a LEAP DailyEvent object (Read operation).
 */
@Serializable(with = DailyEventSerializer::class)
data class DailyEventRead(
    val href: DailyEventHref,
    val name: String,
    val enabledState: EnabledState,
    val timeOfDay: LocalTime,
    val actionType: ActionType,
    val hvacAssignment: HvacAssignment,
)
