/*
 * Wraps a FadeSettingsModel as a request body, serialized under the key FadeSettings.
 */
package com.dradalor.leap.common.request.body

import com.dradalor.leap.common.model.FadeSettingsModel
import kotlinx.serialization.Serializable

@Serializable
class FadeSettingsUpdateBody(
    val FadeSettings: FadeSettingsModel
) : RequestBody()
