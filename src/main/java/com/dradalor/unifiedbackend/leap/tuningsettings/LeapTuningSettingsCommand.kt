/*
 * Models tuning-settings commands as property-less singletons that are serialized polymorphically
 * under a CommandType discriminator.
 */
package com.dradalor.unifiedbackend.leap.tuningsettings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("CommandType")
internal sealed class LeapTuningSettingsCommand {
    /**
     * When encoded as the base type, this yields {"CommandType":"TestLowEndTrim"}.
     */
    @Serializable
    @SerialName("TestLowEndTrim")
    object TestLowEndTrim : LeapTuningSettingsCommand()

    @Serializable
    @SerialName("TestHighEndTrim")
    object TestHighEndTrim : LeapTuningSettingsCommand()
}
