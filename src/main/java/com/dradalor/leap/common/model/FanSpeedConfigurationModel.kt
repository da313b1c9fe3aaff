/*
 * Serializable fan speed levels; only TotalFanSpeeds is optional, defaulting to null.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class FanSpeedConfigurationModel(
    val TotalFanSpeeds: Int? = null,
    val Low: Int,
    val Medium: Int,
    val MediumHigh: Int,
    val High: Int,
)
