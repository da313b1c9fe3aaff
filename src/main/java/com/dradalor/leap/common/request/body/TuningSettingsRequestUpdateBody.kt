/*
 * Serializable request body that wraps one TuningSettingsUpdate, encoded under the property name
 * TuningSettings.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.TuningSettingsUpdate
import kotlinx.serialization.Serializable

@Serializable
class TuningSettingsRequestUpdateBody(
    val TuningSettings: TuningSettingsUpdate
) : RequestBody()
