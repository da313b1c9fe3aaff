/*
 * Commands for a day/night mode form a sealed hierarchy, so JSON picks the subclass from its
 * CommandType field.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator(discriminator = "CommandType")
sealed class DayNightModeCommand {

    /**
     * Encoded JSON carries "CommandType": "EditDayNightMode" beside the parameters object.
     */
    @Serializable
    @SerialName("EditDayNightMode")
    data class EditDayNightMode(
        val EditDayNightModeParameters: EditDayNightModeParameters
    ) : DayNightModeCommand()
}
