/*
 * Models one daily event's action for kotlinx serialization: an action type plus an optional
 * single-set-point or dual-set-point HVAC assignment, each mapped to a capitalized JSON key.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.zone.hvac.DualSetPointHvacAssignment
import com.dradalor.leap.zone.hvac.SingleSetPointHvacAssignment
import com.dradalor.leap.zone.hvac.constants.ActionType
import com.dradalor.leap.zone.hvac.constants.ActionTypeSafeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON lacking any key still decodes; the action type goes
 * through ActionTypeSafeSerializer, not its default serializer.
 */
@Serializable
data class DailyEventAction(
    @SerialName("ActionType") @Serializable(with = ActionTypeSafeSerializer::class) val actionType: ActionType? = null,
    @SerialName("SingleSetPointHVACAssignment") val singleSetPointHvacAssignment: SingleSetPointHvacAssignment? = null,
    @SerialName("DualSetPointHVACAssignment") val dualSetPointHvacAssignment: DualSetPointHvacAssignment? = null
)
