/*
 * Serializable model of a load controller's tuning settings: an href plus four optional numeric
 * values, each mapped to its capitalized JSON key.
 */
package com.dradalor.unifiedbackend.leap.zone.loadcontroller

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each numeric field defaults to null, so a payload that omits it still decodes.
 */
@Serializable
class TuningSettings(

    val href: String,
    @SerialName("HighEndTrim")
    val highEndTrim: Double? = null,
    @SerialName("EnergyTrim")
    val energyTrim: Double? = null,
    @SerialName("LowEndTrim")
    val lowEndTrim: Double? = null,
    @SerialName("MinimumLightLevel")
    val minimumLightLevel: Double? = null

)
