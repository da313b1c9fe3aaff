/*
 * Command model that serializes a command type together with optional spectrum tuning level
 * parameters.
 */
package com.dradalor.unifiedbackend.leap.color

import com.dradalor.unifiedbackend.leap.common.model.CommandTypeEnum
import com.dradalor.unifiedbackend.leap.common.model.ILeapCommandModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GoToSpectrumLightingLevel (
    @SerialName("CommandType")
    override val commandType: CommandTypeEnum,
    @SerialName("SpectrumTuningLevelParameters")
    var zoneLightingLevelParameter: LeapSpectrumTuningLevelParameterModel? = null,
) : ILeapCommandModel
