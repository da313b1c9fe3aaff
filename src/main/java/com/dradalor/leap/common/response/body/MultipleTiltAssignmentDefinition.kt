/*
 * Holds the shades' tilt-only preset assignments as a serializable response body, mapped to the
 * TiltAssignments key.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ShadeWithTiltOnlyPresetAssignmentModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list is handled by SafeTiltAssignmentsSerializer instead of the default list serializer.
 */
@Serializable
class MultipleTiltAssignmentDefinition(
    @SerialName("TiltAssignments")
    @Serializable(with = SafeTiltAssignmentsSerializer::class)
    override val value: List<ShadeWithTiltOnlyPresetAssignmentModel>
) : ResponseBody<List<ShadeWithTiltOnlyPresetAssignmentModel>>()
