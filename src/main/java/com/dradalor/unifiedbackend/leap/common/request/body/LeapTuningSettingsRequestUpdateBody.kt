/*
 * Serializable request body that wraps a tuning-settings update under the serialized key
 * TuningSettings, capitalized as declared.
 */
package com.dradalor.unifiedbackend.leap.common.request.body

import com.dradalor.unifiedbackend.leap.common.model.LEAPTuningSettingsUpdate
import kotlinx.serialization.Serializable

@Serializable
class LeapTuningSettingsRequestUpdateBody(
    val TuningSettings: LEAPTuningSettingsUpdate
) : LeapRequestBody()
