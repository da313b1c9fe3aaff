/*
 * Mirrors DailyEventAction under the same JSON keys, but holds the Update forms of both set-point
 * assignments.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.zone.hvac.constants.ActionType
import com.dradalor.leap.zone.hvac.constants.ActionTypeSafeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A plain class, not a data class, so it gets no generated equals, copy or component functions;
 * omitted keys decode as null.
 */
@Serializable
class DailyEventActionUpdate(
    @SerialName("ActionType") @Serializable(with = ActionTypeSafeSerializer::class) val actionType: ActionType? = null,
    @SerialName("SingleSetPointHVACAssignment") val singleSetPointHvacAssignment: SingleSetPointHvacAssignmentUpdate? = null,
    @SerialName("DualSetPointHVACAssignment") val dualSetPointHvacAssignment: DualSetPointHvacAssignmentUpdate? = null
)
