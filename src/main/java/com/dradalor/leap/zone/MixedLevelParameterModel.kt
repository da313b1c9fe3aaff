package com.dradalor.leap.zone

import com.dradalor.leap.color.SpectrumTuningLevelParameterModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every parameter group is optional and defaults to null, so a payload may carry any subset.
 * The SerialNames are the serialized keys.
 */
@Serializable
class MixedLevelParameterModel(
        @SerialName("DimmedLevelParameters") val dimmedLevelParameters: DimmedLevelParameterModel? = null,
        @SerialName("SwitchedLevelParameters") val switchedLevelParameters: SwitchedLevelParameterModel? = null,
        @SerialName("SpectrumTuningLevelParameters") val spectrumTuningLevelParameters: SpectrumTuningLevelParameterModel? = null,
        @SerialName("WhiteTuningLevelParameters") val whiteTuningParameters: WhiteTuningParameters? = null,
        @SerialName("ShadeLevelParameters") val shadeLevelParameters: ShadeLevelParameterModel? = null,
        @SerialName("ShadeWithTiltLevelParameters") val shadeLevelWithTiltParameters: ShadeWithTiltLevelParameterModel? = null,
        @SerialName("ShadeWithTiltWhenClosedLevelParameters") val shadeLevelWithTiltWhenClosedParameters: ShadeWithTiltWhenClosedLevelParameterModel? = null,
        @SerialName("TiltParameters") val tiltParameters: TiltParameterModel? = null
)
