/*
 * Serializable wrapper around one white tuning level range, stored under the serial name
 * WhiteTuningLevelRange.
 */
package com.dradalor.leap.zone.constants

import kotlinx.serialization.Serializable

@Serializable
data class ColorTuningProperties(val WhiteTuningLevelRange: WhiteTuningLevelRange)
