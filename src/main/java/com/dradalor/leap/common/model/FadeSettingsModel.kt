/*
 * Holds the fade settings for one href, with optional on and off fade values, each encoded through
 * a custom serializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.FadeSettingsHref
import com.dradalor.leap.common.url.FadeSettingsHrefSerializer
import kotlinx.serialization.Serializable

/**
 * Null defaults let either fade value be missing when decoding.
 */
@Serializable
data class FadeSettingsModel(
    @Serializable(with = FadeSettingsHrefSerializer::class)
    val href: FadeSettingsHref,
    @Serializable(with = SingleFadeSettingModelSerializer::class)
    val OnFadeValue: SingleFadeSettingModel? = null,
    @Serializable(with = SingleFadeSettingModelSerializer::class)
    val OffFadeValue: SingleFadeSettingModel? = null,
)
