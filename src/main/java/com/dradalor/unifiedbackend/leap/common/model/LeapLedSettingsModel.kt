/*
 * Serializable model pairing an LED setting href with optional idle and nightlight LED settings,
 * each read through LeapSingleLedSettingsModelSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.LedSettingHref
import com.dradalor.unifiedbackend.ledsettings.datasource.leap.model.LeapSingleLedSettingsModel
import com.dradalor.unifiedbackend.ledsettings.datasource.leap.model.LeapSingleLedSettingsModelSerializer

import kotlinx.serialization.Serializable

/**
 * Property names are the serialized keys, so IdleLED and NightlightLED keep their capitalisation;
 * a missing key yields null.
 */
@Serializable
data class LeapLedSettingsModel(
    val href: LedSettingHref,
    @Serializable(with = LeapSingleLedSettingsModelSerializer::class)
    val IdleLED: LeapSingleLedSettingsModel? = null,
    @Serializable(with = LeapSingleLedSettingsModelSerializer::class)
    val NightlightLED: LeapSingleLedSettingsModel? = null
)
