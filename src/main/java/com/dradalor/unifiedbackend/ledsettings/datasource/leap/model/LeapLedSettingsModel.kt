/*
 * Holds one LED settings record: a required href decoded through LedSettingHrefSerializer, plus
 * optional idle and nightlight LED entries decoded through LeapSingleLedSettingsModelSerializer
 * that stay null when absent.
 */
package com.dradalor.unifiedbackend.ledsettings.datasource.leap.model

import com.dradalor.unifiedbackend.leap.common.url.LedSettingHref
import com.dradalor.unifiedbackend.leap.common.url.LedSettingHrefSerializer

import kotlinx.serialization.Serializable

/**
 * With no SerialName annotations, the property names serve as the JSON keys, so IdleLED and
 * NightlightLED must match the incoming keys exactly.
 */
@Serializable
data class LeapLedSettingsModel(
    @Serializable(with = LedSettingHrefSerializer::class)
    val href: LedSettingHref,
    @Serializable(with = LeapSingleLedSettingsModelSerializer::class)
    val IdleLED: LeapSingleLedSettingsModel? = null,
    @Serializable(with = LeapSingleLedSettingsModelSerializer::class)
    val NightlightLED: LeapSingleLedSettingsModel? = null,
)
