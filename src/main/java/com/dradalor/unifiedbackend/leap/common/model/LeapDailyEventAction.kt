/*
 * Models one daily event action for JSON with PascalCase keys; every field defaults to null, so
 * absent keys decode without failing, and ActionType passes through ActionTypeSafeSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.zone.hvac.DualSetPointHvacAssignment
import com.dradalor.unifiedbackend.leap.zone.hvac.SingleSetPointHvacAssignment
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ActionType
import com.dradalor.unifiedbackend.leap.zone.hvac.constants.ActionTypeSafeSerializer

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Single and dual set-point assignments are separate optional fields; nothing here requires that
 * exactly one is set or that it matches actionType.
 */
@Serializable
data class LeapDailyEventAction(
	@SerialName("ActionType")
	@Serializable(with = ActionTypeSafeSerializer::class)
	val actionType: ActionType? = null,
	@SerialName("SingleSetPointHVACAssignment")
	val singleSetPointHvacAssignment: SingleSetPointHvacAssignment? = null,
	@SerialName("DualSetPointHVACAssignment")
	val dualSetPointHvacAssignment: DualSetPointHvacAssignment? = null
)
