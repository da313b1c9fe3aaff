/*
 * Models per-zone light settings as a sealed family. Every variant has a mutable, nullable
 * intensity, and the color and white-tune variants add hue/saturation or CCT.
 */
package com.dradalor.unifiedbackend.multizonecontrol.data.repository

sealed class ZoneParameters {
    abstract var intensity: Float?

    class DimmedParameters(override var intensity: Float?): ZoneParameters()

    data class ColorParameters(val hue: Float, val sat :Float, override var intensity: Float?) : ZoneParameters()

    data class WhiteTuneParameters(val cct: Float, override var intensity: Float?) : ZoneParameters()
}
