/*
 * Wraps one TuningSettings as a serializable response body, read and written under the key
 * "TuningSettings" as ResponseBody's value.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.TuningSettings
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneTuningSettingsDefinition(
    @SerialName("TuningSettings")
    override val value: TuningSettings,
) : ResponseBody<TuningSettings>()
