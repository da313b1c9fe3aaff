/*
 * Models the action part of a daily event update as serializable data with PascalCase keys. Every
 * field defaults to null, so an update can carry only the action type or only one assignment.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ActionType
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ActionTypeSafeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The action type is read and written through ActionTypeSafeSerializer instead of the default enum
 * serializer.
 */
@Serializable
class DailyEventActionUpdate(

    @SerialName("ActionType")
    @Serializable(ActionTypeSafeSerializer::class)
    val actionType: ActionType? = null,

    @SerialName("SingleSetPointHVACAssignment")
    val singleSetPointHvacAssignment: SingleSetPointHvacAssignmentUpdate? = null,

    @SerialName("DualSetPointHVACAssignment")
    val dualSetPointHvacAssignment: DualSetPointHvacAssignmentUpdate? = null
)
