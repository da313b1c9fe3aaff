/*
 * Models an area command serialized with kotlinx.serialization, with the JSON field "CommandType"
 * selecting the concrete subclass.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.color.GroupLightingLevelParameterModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("CommandType")
sealed class AreaCommand {
    /**
     * A "CommandType" of "GoToGroupLightingLevel" decodes to this class, and omitted parameters
     * default to null.
     */
    @Serializable
    @SerialName("GoToGroupLightingLevel")
    data class GoToGroupLightingLevel(
        val GroupLightingLevelParameters: GroupLightingLevelParameterModel? = null
    ) : AreaCommand()
}
