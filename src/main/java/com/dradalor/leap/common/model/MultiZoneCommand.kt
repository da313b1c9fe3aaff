/*
 * Defines multi-zone commands as a sealed hierarchy for kotlinx.serialization, with a
 * "CommandType" field as the key that selects each subtype in JSON. The only subtype here,
 * GoToMixedLevel, wraps one MixedLevelParameterModel under the key "MixedLevelParameters". Its
 * companion builds preset instances once, so callers can send them without setting any parameters.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.color.SpectrumTuningLevelParameterModel
import com.dradalor.leap.data.SwitchedLevel
import com.dradalor.leap.zone.DimmedLevelParameterModel
import com.dradalor.leap.zone.MixedLevelParameterModel
import com.dradalor.leap.zone.ShadeLevelParameterModel
import com.dradalor.leap.zone.ShadeWithTiltLevelParameterModel
import com.dradalor.leap.zone.ShadeWithTiltWhenClosedLevelParameterModel
import com.dradalor.leap.zone.SwitchedLevelParameterModel
import com.dradalor.leap.zone.TiltParameterModel
import com.dradalor.leap.zone.WhiteTuningParameters

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * When a value is encoded through the MultiZoneCommand type, the subtype's SerialName goes under
 * "CommandType". For example, a GoToMixedLevel gives "CommandType": "GoToMixedLevel" next to
 * "MixedLevelParameters".
 */
@Serializable
@JsonClassDiscriminator("CommandType")
sealed class MultiZoneCommand {

    /**
     * The subtype repeats the parent's discriminator key, so both declarations name the same
     * "CommandType" field.
     */
    @Serializable
    @SerialName("GoToMixedLevel")
    @JsonClassDiscriminator("CommandType")
    class GoToMixedLevel(
        @SerialName("MixedLevelParameters")
        val mixedLevelParameters: MixedLevelParameterModel
    ) : MultiZoneCommand() {
        // Preset commands covering all lights or all shades at once
        companion object {
            /**
             * Sets every light parameter family to its off value: dimmed level 0, switched Off,
             * spectrum tuning 0f with a null second argument, and white tuning 0. No shade
             * parameters are passed, so the shade fields keep the model's defaults.
             */
            val TurnAllLightsOff = GoToMixedLevel(
                MixedLevelParameterModel(
                    dimmedLevelParameters = DimmedLevelParameterModel.createDimmedLevelModel(0),
                    switchedLevelParameters = SwitchedLevelParameterModel(SwitchedLevel.Off),
                    spectrumTuningLevelParameters = SpectrumTuningLevelParameterModel.createSpectrumTuneModel(0f, null),
                    whiteTuningParameters = WhiteTuningParameters.createWhiteTuningModel(0)
                )
            )

            /**
             * Sets level 0 and tilt 0 on each shade model, so one command reaches plain, tilting
             * and tilt-when-closed shades together. No light parameters are passed.
             */
            val CloseAllShades = GoToMixedLevel(
                MixedLevelParameterModel(
                    shadeLevelParameters = ShadeLevelParameterModel.createLevelModel(0),
                    shadeLevelWithTiltParameters = ShadeWithTiltLevelParameterModel.createModel(
                        level = 0,
                        tilt = 0
                    ),
                    shadeLevelWithTiltWhenClosedParameters =
                        ShadeWithTiltWhenClosedLevelParameterModel.createLevelModel(0),
                    tiltParameters = TiltParameterModel.createTiltModel(0)
                )
            )

            /**
             * Mirrors CloseAllShades at level 100. Both tilt-carrying models get tilt 50 rather
             * than 100.
             */
            val OpenAllShades = GoToMixedLevel(
                MixedLevelParameterModel(
                    shadeLevelParameters = ShadeLevelParameterModel.createLevelModel(100),
                    shadeLevelWithTiltParameters = ShadeWithTiltLevelParameterModel.createModel(
                        level = 100,
                        tilt = 50
                    ),
                    shadeLevelWithTiltWhenClosedParameters =
                        ShadeWithTiltWhenClosedLevelParameterModel.createLevelModel(100),
                    tiltParameters = TiltParameterModel.createTiltModel(50)
                )
            )
        }
    }
}
