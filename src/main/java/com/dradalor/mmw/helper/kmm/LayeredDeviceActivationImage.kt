/*
 * Holds image layer ids plus scale, vertical offset and tint settings.
 */
package com.dradalor.mmw.helper.kmm

data class LayeredDeviceActivationImage(
    val layers: List<Int>,
    val scaleFactor: Float = 1f,
    val verticalOffset: Int = 0,
    val tintable: Boolean = false
)
