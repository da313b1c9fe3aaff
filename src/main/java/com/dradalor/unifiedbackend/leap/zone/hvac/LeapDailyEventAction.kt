/*
 * Holds one daily HVAC event action decoded with kotlinx.serialization, mapping PascalCase JSON
 * keys onto camelCase properties.
 */
package com.dradalor.unifiedbackend.leap.zone.hvac

import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ActionType
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ActionTypeSafeSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so missing keys decode as null; nothing here requires exactly
 * one set-point assignment to be present.
 */
@Serializable
@Suppress("PropertyName")
data class LeapDailyEventAction(
    @SerialName("ActionType")
    @Serializable(ActionTypeSafeSerializer::class)
    val actionType: ActionType? = null,

    @SerialName("SingleSetPointHVACAssignment")
    val singleSetPointHvacAssignment: SingleSetPointHvacAssignment? = null,

    @SerialName("DualSetPointHVACAssignment")
    val dualSetPointHvacAssignment: DualSetPointHvacAssignment? = null
)
