/*
 * Models an LED settings payload for kotlinx.serialization: a required href plus optional idle and
 * nightlight LED settings, each handled by a custom serializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.LedSettingHref
import com.dradalor.leap.common.url.LedSettingHrefSerializer
import kotlinx.serialization.Serializable

/**
 * Both LED fields default to null, so they may be missing when decoding, but href has no default
 * and must be present.
 */
@Serializable
data class LedSettingsModel(
    @Serializable(with = LedSettingHrefSerializer::class)
    val href: LedSettingHref,
    @Serializable(with = SingleLedSettingsModelSerializer::class)
    val IdleLED: SingleLedSettingsModel? = null,
    @Serializable(with = SingleLedSettingsModelSerializer::class)
    val NightlightLED: SingleLedSettingsModel? = null,
)
