package com.dradalor.leap.zone

import com.dradalor.leap.color.SpectrumTuningLevelParameterModel
import kotlinx.serialization.Serializable

/**
 * Every parameter group is optional and defaults to null, so a payload may carry any subset.
 * Property names are the serialized keys as written.
 */
@Serializable
class MixedLevelParameterModel(
        val DimmedLevelParameters: DimmedLevelParameterModel? = null,
        val SwitchedLevelParameters: SwitchedLevelParameterModel? = null,
        val SpectrumTuningLevelParameters: SpectrumTuningLevelParameterModel? = null,
        val WhiteTuningLevelParameters: WhiteTuningParameters? = null,
        val ShadeLevelParameters : ShadeLevelParameterModel? = null,
        val ShadeWithTiltLevelParameters : ShadeWithTiltLevelParameterModel? = null,
        val ShadeWithTiltWhenClosedLevelParameters : ShadeWithTiltWhenClosedLevelParameterModel? = null,
        val TiltParameters : TiltParameterModel? = null
)
