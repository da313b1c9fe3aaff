/*
 * Immutable model of one daily HVAC event; DailyEventSerializer fills every field from the looser
 * LeapDailyEvent wire form.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.common.LeapHrefModel
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ActionType
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.EnabledState
import com.dradalor.unifiedbackend.liveattribute.time.TimeOfDay
import kotlinx.serialization.Serializable

/**
 * Decoding only: the serializer throws on any attempt to encode.
 */
@Serializable(with = DailyEventSerializer::class)
data class DailyEvent(
    override val href: String,
    val name: String,
    val enabledState: EnabledState,
    val timeOfDay: TimeOfDay,
    val actionType: ActionType,
    val hvacAssignment: HvacAssignment
) : LeapHrefModel
