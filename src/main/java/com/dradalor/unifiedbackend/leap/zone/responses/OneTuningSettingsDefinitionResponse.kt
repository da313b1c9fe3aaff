/*
 * Holds one TuningSettings value, read from or written to a body under the key "TuningSettings",
 * through kotlinx serialization.
 */
package com.dradalor.unifiedbackend.leap.zone.responses

import com.dradalor.unifiedbackend.leap.zone.loadcontroller.TuningSettings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneTuningSettingsDefinitionResponse(
    @SerialName("TuningSettings")
    val tuningSettings: TuningSettings
)
