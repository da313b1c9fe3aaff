/*
 * Sealed JSON command type; a CommandType field names which trim test is sent.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("CommandType")
sealed class TuningSettingsCommand {
    /**
     * Holds no data, so it encodes as just its CommandType tag.
     */
    @Serializable
    @SerialName("TestHighEndTrim")
    object TestHighEndTrim : TuningSettingsCommand()

    @Serializable
    @SerialName("TestLowEndTrim")
    object TestLowEndTrim : TuningSettingsCommand()
}
