/*
 * Carries a JSON-mapped set of trim levels; the href goes through its own serializer and each trim
 * uses a capitalized key.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.leap.common.url.TuningSettingsHref
import com.dradalor.leap.common.url.TuningSettingsHrefSerializer

import kotlinx.serialization.Serializable

@Serializable
class TuningSettings(
    @Serializable(with = TuningSettingsHrefSerializer::class) val href: TuningSettingsHref,

    @SerialName("HighEndTrim") val highEndTrim: Double,
    @SerialName("EnergyTrim") val energyTrim: Double,
    @SerialName("LowEndTrim") val lowEndTrim: Double,
    @SerialName("MinimumLightLevel") val minimumLightLevel: Double? = null
)
