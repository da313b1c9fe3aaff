/*
 * Holds a serializable LEAP command that pairs a command type with optional group lighting level
 * parameters, and the SerialName values set its JSON keys.
 */
package com.dradalor.unifiedbackend.leap.area

import com.dradalor.unifiedbackend.leap.color.LeapSpectrumTuningLevelParameterModel
import com.dradalor.unifiedbackend.leap.common.model.CommandTypeEnum
import com.dradalor.unifiedbackend.leap.common.model.ILeapCommandModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The parameters default to null and are held in a var, so they can be set after construction.
 */
@Serializable
data class GoToGroupLightingLevel(
    @SerialName("CommandType")
    override val commandType: CommandTypeEnum,
    @SerialName("GroupLightingLevelParameters")
    var groupLightingLevelParameter: LeapSpectrumTuningLevelParameterModel? = null
): ILeapCommandModel
