/*
 * Wraps LED settings in a serializable request body under the "LEDSettings" key.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.LedSettingsModel
import kotlinx.serialization.Serializable

@Serializable
class LedSettingUpdateBody(
    val LEDSettings: LedSettingsModel
) : RequestBody()
