/*
 * Enumerates control kinds, each serialized under its constant name by kotlinx.serialization.
 */
package com.dradalor.leap.zone.constants

import kotlinx.serialization.Serializable

@Serializable
enum class AvailableControlType {
    Dimmed,
    ColorTune,
    Vibrancy,
    WhiteTune,
    WarmDim,
}
