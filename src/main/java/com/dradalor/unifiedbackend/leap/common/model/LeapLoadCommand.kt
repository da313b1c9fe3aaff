/*
 * Models load commands as a sealed serializable hierarchy, where JSON picks the variant by its
 * "CommandType" field; GoToDimmedLevel carries dimmed-level parameters.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.zone.DimmedLevelParameterModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("CommandType")
sealed class LeapLoadCommand {
    /**
     * Encoded with CommandType "GoToDimmedLevel" and its parameters under the
     * DimmedLevelParameters key.
     */
    @Serializable
    @SerialName("GoToDimmedLevel")
    data class GoToDimmedLevel(
        val DimmedLevelParameters: DimmedLevelParameterModel,
    ) : LeapLoadCommand()
}
