/*
 * Wraps one LedSettingsModel as a response body, read through the inherited value property.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.LedSettingsModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized key is LEDSettings, with different capitals from the model's type name.
 */
@Serializable
class OneLEDSettingsDefinition(
    @SerialName("LEDSettings") override val value: LedSettingsModel,
) : ResponseBody<LedSettingsModel>()
