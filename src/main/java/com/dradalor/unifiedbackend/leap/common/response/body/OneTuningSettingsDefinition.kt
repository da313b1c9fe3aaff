/*
 * Wraps a LeapTuningSettings as a LeapResponseBody, so kotlinx.serialization reads and writes it
 * under the single key TuningSettings.
 */
package com.dradalor.unifiedbackend.leap.common.response.body

import com.dradalor.unifiedbackend.leap.common.model.LeapTuningSettings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneTuningSettingsDefinition(
    @SerialName("TuningSettings") override val value: LeapTuningSettings
) : LeapResponseBody<LeapTuningSettings>()
