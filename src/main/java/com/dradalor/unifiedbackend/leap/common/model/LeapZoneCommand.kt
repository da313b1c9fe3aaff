/*
 * Models zone commands as a sealed hierarchy that kotlinx.serialization encodes polymorphically,
 * with each subtype tagged by its serial name.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.color.LeapSpectrumTuningLevelParameterModel
import com.dradalor.unifiedbackend.leap.zone.DimmedLevelParameterModel
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * The "CommandType" JSON key carries the subtype's serial name, so a GoToDimmedLevel encodes as
 * {"CommandType":"GoToDimmedLevel","DimmedLevelParameters":{...}}.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
@JsonClassDiscriminator(discriminator = "CommandType")
sealed class LeapZoneCommand {
    /**
     * Decoding without SpectrumTuningLevelParameters yields null instead of failing.
     */
    @Serializable
    @SerialName("GoToSpectrumTuningLevel")
    data class GoToSpectrumTuningLevel(
        val SpectrumTuningLevelParameters: LeapSpectrumTuningLevelParameterModel? = null
    ) : LeapZoneCommand()

    @Serializable
    @SerialName("GoToDimmedLevel")
    data class GoToDimmedLevel(
        val DimmedLevelParameters: DimmedLevelParameterModel,
    ) : LeapZoneCommand()

    /**
     * Having no fields, Raise encodes as just {"CommandType":"Raise"}.
     */
    @Serializable
    @SerialName("Raise")
    class Raise : LeapZoneCommand()

    @Serializable
    @SerialName("Lower")
    class Lower : LeapZoneCommand()

    @Serializable
    @SerialName("Stop")
    class Stop : LeapZoneCommand()
}
