/*
 * Holds Min and Max float bounds, serialized under those exact capitalized property names.
 */
package com.dradalor.leap.zone.constants

import kotlinx.serialization.Serializable

@Serializable
data class WhiteTuningLevelRange(val Min: Float, val Max: Float)
