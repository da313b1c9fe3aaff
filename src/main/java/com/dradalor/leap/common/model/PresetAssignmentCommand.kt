/*
 * Sealed serializable command hierarchy whose JSON form names the concrete subtype in a
 * CommandType field.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator(discriminator = "CommandType")
sealed class PresetAssignmentCommand {

    /**
     * Encoded with CommandType set to Filter, and its parameters nested under FilterParameters.
     */
    @Serializable
    @SerialName("Filter")
    data class Filter(
        @SerialName("FilterParameters")
        val filterParameters: PresetAssignmentFilterParam,
    ) : PresetAssignmentCommand()

}
