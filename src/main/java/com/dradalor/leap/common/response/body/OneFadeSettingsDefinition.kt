/*
 * Response body that holds one FadeSettingsModel through ResponseBody's generic value property.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.FadeSettingsModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The value is read and written under the field name FadeSettings instead of value.
 */
@Serializable
class OneFadeSettingsDefinition(
    @SerialName("FadeSettings")
    override val value: FadeSettingsModel,
) : ResponseBody<FadeSettingsModel>()
