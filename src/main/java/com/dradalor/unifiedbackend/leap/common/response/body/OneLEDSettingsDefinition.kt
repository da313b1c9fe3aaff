/*
 * Wraps one LED settings model as a response body typed by that model.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapLedSettingsModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serialized form holds it under "LEDSettings".
 */
@Serializable
class OneLEDSettingsDefinition(
    @SerialName("LEDSettings")
    override val value: LeapLedSettingsModel
) : LeapResponseBody<LeapLedSettingsModel>()
