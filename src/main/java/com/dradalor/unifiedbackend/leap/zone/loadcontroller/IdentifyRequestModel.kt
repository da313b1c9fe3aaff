/*
 * Builds a serializable command model with a required command type under CommandType and an
 * optional IdentifyParametersModel nested under IdentifyParameters, which defaults to null when
 * not given.
 */
package com.dradalor.unifiedbackend.leap.zone.loadcontroller

import com.dradalor.unifiedbackend.leap.common.model.CommandTypeEnum
import com.dradalor.unifiedbackend.leap.common.model.ILeapCommandModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class IdentifyRequestModel(
    @SerialName("CommandType")
    override val commandType: CommandTypeEnum,
    @SerialName("IdentifyParameters")
    var identifyParameterModel: IdentifyParametersModel? = null
) : ILeapCommandModel
