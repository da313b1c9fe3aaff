package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.common.url.TuningSettingsHrefSerializer

import kotlinx.serialization.Serializable

/**
 * MinimumLightLevel defaults to null, so payloads without it still decode; the three trims are
 * required.
 */
@Serializable
class TuningSettings(
    @Serializable(with = TuningSettingsHrefSerializer::class) val href: TuningSettingsHref,

    val HighEndTrim: Double,
    val EnergyTrim: Double,
    val LowEndTrim: Double,
    val MinimumLightLevel: Double? = null
)
