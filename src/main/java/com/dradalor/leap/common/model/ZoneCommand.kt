/*
 * Models the commands a zone can receive as a sealed hierarchy serialized with
 * kotlinx.serialization. Each variant is encoded as one JSON object whose "CommandType" field
 * holds the variant's serial name, and whose other fields carry that command's parameters.
 * Decoding reads that field to choose the subclass. Nine variants wrap a single parameter model;
 * Lower, Raise and Stop carry no payload.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.color.SpectrumTuningLevelParameterModel
import com.dradalor.leap.zone.DimmedLevelParameterModel
import com.dradalor.leap.zone.ShadeLevelParameterModel
import com.dradalor.leap.zone.ShadeWithTiltLevelParameterModel
import com.dradalor.leap.zone.ShadeWithTiltWhenClosedLevelParameterModel
import com.dradalor.leap.zone.SwitchedLevelParameterModel
import com.dradalor.leap.zone.TiltParameterModel
import com.dradalor.leap.zone.WhiteTuningParameters
import com.dradalor.leap.zone.warmDim.WarmDimParameters

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("CommandType")
sealed class ZoneCommand {

    /**
     * JSON keys come from the capitalized property names, e.g.
     * {"CommandType":"GoToDimmedLevel","DimmedLevelParameters":{...}}.
     */
    @Serializable
    @SerialName("GoToDimmedLevel")
    data class GoToDimmedLevel(
        val DimmedLevelParameters: DimmedLevelParameterModel,
    ) : ZoneCommand()

    @Serializable
    @SerialName("GoToShadeLevel")
    data class GoToShadeLevel(
        val ShadeLevelParameters: ShadeLevelParameterModel,
    ) : ZoneCommand()

    @Serializable
    @SerialName("GoToShadeLevelWithTilt")
    data class GoToShadeLevelWithTilt(
        val ShadeWithTiltLevelParameters: ShadeWithTiltLevelParameterModel,
    ) : ZoneCommand()

    @Serializable
    @SerialName("GoToShadeLevelWithTiltWhenClosed")
    data class GoToShadeLevelWithTiltWhenClosed(
        val ShadeWithTiltWhenClosedLevelParameters: ShadeWithTiltWhenClosedLevelParameterModel,
    ) : ZoneCommand()

    @Serializable
    @SerialName("GoToSpectrumTuningLevel")
    data class GoToSpectrumTuningLevel (
        val SpectrumTuningLevelParameters: SpectrumTuningLevelParameterModel
    ) : ZoneCommand()

    @Serializable
    @SerialName("GoToSwitchedLevel")
    data class GoToSwitchedLevel (
        val SwitchedLevelParameters: SwitchedLevelParameterModel
    ) : ZoneCommand()

    @Serializable
    @SerialName("GoToTilt")
    data class GoToTilt(
        val TiltParameters: TiltParameterModel,
    ) : ZoneCommand()

    @Serializable
    @SerialName("GoToWarmDim")
    data class GoToWarmDim(
        @SerialName("WarmDimParameters")
        val warmDimParameters: WarmDimParameters
    ) : ZoneCommand()

    @Serializable
    @SerialName("GoToWhiteTuningLevel")
    data class GoToWhiteTuningLevel(
        val WhiteTuningLevelParameters: WhiteTuningParameters
    ) : ZoneCommand()

    /**
     * A data object encodes as just {"CommandType":"Lower"}, and decoding returns the singleton.
     */
    @Serializable
    @SerialName("Lower")
    data object Lower : ZoneCommand()

    @Serializable
    @SerialName("Raise")
    data object Raise : ZoneCommand()

    @Serializable
    @SerialName("Stop")
    data object Stop : ZoneCommand()
}
