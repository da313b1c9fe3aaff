/*
 * Carries trim levels and an optional minimum light level, and converts href through a dedicated
 * URL serializer instead of the default encoding.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.ResponseTuningSettingUrlSerializer
import com.dradalor.unifiedbackend.leap.common.url.TuningSettingUrl
import kotlinx.serialization.Serializable

/**
 * The null default on MinimumLightLevel lets JSON that lacks that key still decode.
 */
@Serializable
class LeapTuningSettings(
    @Serializable(with = ResponseTuningSettingUrlSerializer::class) val href: TuningSettingUrl,
    val HighEndTrim: Double,
    val EnergyTrim: Double,
    val LowEndTrim: Double,
    val MinimumLightLevel: Double? = null,
)
