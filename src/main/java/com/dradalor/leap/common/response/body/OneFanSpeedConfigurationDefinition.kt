/*
 * Wraps one FanSpeedConfigurationModel as a response body, so callers read it through the
 * inherited value property.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.FanSpeedConfigurationModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialization reads and writes the model under the FanSpeedConfiguration key.
 */
@Serializable
class OneFanSpeedConfigurationDefinition(
    @SerialName("FanSpeedConfiguration") override val value: FanSpeedConfigurationModel,
) : ResponseBody<FanSpeedConfigurationModel>()
