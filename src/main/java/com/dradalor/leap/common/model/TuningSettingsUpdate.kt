/*
 * Serializable tuning update whose four values are all optional, defaulting to null, and are
 * written under capitalised JSON names through DoubleSerializer. The companion holds integer
 * bounds for the low and high trims.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.leap.common.serializer.DoubleSerializer

import kotlinx.serialization.Serializable

/** Class which holds the tuning settings
 */
@Serializable
class TuningSettingsUpdate (
    @Serializable(with =  DoubleSerializer::class) @SerialName("HighEndTrim") val highEndTrim: Double? = null,
    @Serializable(with =  DoubleSerializer::class) @SerialName("EnergyTrim") val energyTrim: Double? = null,
    @Serializable(with =  DoubleSerializer::class) @SerialName("LowEndTrim") val lowEndTrim: Double? = null,
    @Serializable(with =  DoubleSerializer::class) @SerialName("MinimumLightLevel") val minimumLightLevel: Double? = null
){
    /**
     * Low trims span 1 to 45 and high trims span 55 to 100, so the two ranges never overlap and
     * leave 46 to 54 to neither.
     */
    companion object{
        const val MINIMUM_LOW_TRIM_VALUE = 1
        const val MAXIMUM_LOW_TRIM_VALUE = 45
        const val MINIMUM_HIGH_TRIM_VALUE = 55
        const val MAXIMUM_HIGH_TRIM_VALUE = 100
    }
}
