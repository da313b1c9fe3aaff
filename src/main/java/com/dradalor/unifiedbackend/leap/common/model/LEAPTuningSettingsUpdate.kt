package com.dradalor.unifiedbackend.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
class LEAPTuningSettingsUpdate(
    // Having defaults doesn't hurt since the json parser will correctly parse missing fields from the response as null
    val HighEndTrim: Double? = null,
    val EnergyTrim: Double? = null,
    val LowEndTrim: Double? = null,
    val MinimumLightLevel: Double? = null
) {
    companion object {
        /**
         * High trim stays within 55..100 and low trim within 1..45, so the two ranges never
         * overlap.
         */
        const val MAXIMUM_HIGH_TRIM_VALUE = 100
        const val MINIMUM_HIGH_TRIM_VALUE = 55

        const val MAXIMUM_LOW_TRIM_VALUE = 45
        const val MINIMUM_LOW_TRIM_VALUE = 1
    }
}
