/*
 * Serializable request body that carries LED settings under the serialized key LEDSettings,
 * spelled exactly so.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.LeapLedSettingsModel
import kotlinx.serialization.Serializable

@Serializable
class LedSettingUpdateBody(val LEDSettings: LeapLedSettingsModel) : LeapRequestBody()
