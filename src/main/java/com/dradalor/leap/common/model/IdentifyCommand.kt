/*
 * Models start and stop identify commands as one sealed JSON type, whose CommandType field,
 * StartIdentify or StopIdentify, selects the variant.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.zone.loadcontroller.IdentifyParameters
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("CommandType")
sealed class IdentifyCommand {
    /**
     * Both variants declare this as nullable with a default of null, so a command can be built or
     * decoded without parameters.
     */
    abstract val IdentifyParameters: IdentifyParameters?

    @Serializable
    @SerialName("StartIdentify")
    data class Start(override val IdentifyParameters: IdentifyParameters? = null) : IdentifyCommand()

    @Serializable
    @SerialName("StopIdentify")
    data class Stop(override val IdentifyParameters: IdentifyParameters? = null) : IdentifyCommand()

    companion object
}
