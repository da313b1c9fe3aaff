/*
 * Serializable optional day and night mode settings, keyed by the names Day and Night.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class EditDayNightModeParameters (
    val Day: DayNightModeProperty?,
    val Night: DayNightModeProperty?
)
