/*
 * Defines tuning-settings commands as a sealed hierarchy whose JSON names each subtype under a
 * CommandType key.
 */
package com.dradalor.unifiedbackend.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("CommandType")
sealed class LeapTuningSettingsCommand {
    /**
     * These objects have no properties, so only the discriminator is encoded.
     */
    @Serializable
    @SerialName("TestHighEndTrim")
    object TestHighEndTrim : LeapTuningSettingsCommand()

    @Serializable
    @SerialName("TestLowEndTrim")
    object TestLowEndTrim : LeapTuningSettingsCommand()
}
