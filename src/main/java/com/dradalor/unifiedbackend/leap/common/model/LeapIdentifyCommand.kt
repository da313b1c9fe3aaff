package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.zone.loadcontroller.LeapIdentifyParameters
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Command to start/stop load identification.
 *
 * The concrete command is told apart by the "CommandType" discriminator in the serialized form.
 */
@Serializable
@JsonClassDiscriminator("CommandType")
sealed class LeapIdentifyCommand {
    /**
     * The property name is used as the serialized key as written, and both commands default it to
     * null, so a payload without it still decodes.
     */
    abstract val IdentifyParameters: LeapIdentifyParameters?

    @Serializable
    @SerialName("StartIdentify")
    data class Start(
        override val IdentifyParameters: LeapIdentifyParameters? = null,
    ) : LeapIdentifyCommand()

    /**
     * Stop accepts the same optional parameters as Start.
     */
    @Serializable
    @SerialName("StopIdentify")
    data class Stop(
        override val IdentifyParameters: LeapIdentifyParameters? = null,
    ) : LeapIdentifyCommand()
}
