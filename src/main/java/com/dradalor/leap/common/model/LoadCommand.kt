/*
 * Models load commands as a sealed hierarchy decoded polymorphically from JSON.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.zone.DimmedLevelParameterModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("CommandType")
sealed class LoadCommand {
    @Serializable
    @SerialName("GoToDimmedLevel")
    data class GoToDimmedLevel(val DimmedLevelParameters: DimmedLevelParameterModel): LoadCommand()
}
