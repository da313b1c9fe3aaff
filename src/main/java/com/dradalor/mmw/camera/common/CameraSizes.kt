package com.dradalor.mmw.camera.common

import android.graphics.Point
import android.hardware.camera2.CameraCharacteristics
import android.util.Size
import android.view.Display
import kotlin.math.max
import kotlin.math.min

/** The largest preview worth streaming: full HD. */
private val MAX_PREVIEW = Size(1920, 1080)

/**
 * Picks the camera output size for a preview into [targetClass] (or in [format], when given):
 * the largest one that fits both the screen and full HD, long side against long side. When none
 * fits, the smallest one the camera offers.
 */
@JvmOverloads
fun <T> getPreviewOutputSize(
    display: Display,
    characteristics: CameraCharacteristics,
    targetClass: Class<T>,
    format: Int? = null
): Size {
    val screen = Point().also { display.getRealSize(it) }
    val maxLong = min(max(screen.x, screen.y), MAX_PREVIEW.width)
    val maxShort = min(min(screen.x, screen.y), MAX_PREVIEW.height)

    val config = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
    val sizes = (if (format == null) config.getOutputSizes(targetClass) else config.getOutputSizes(format)).toList()
    val byArea = sizes.sortedByDescending { it.width.toLong() * it.height }
    return byArea.firstOrNull {
        max(it.width, it.height) <= maxLong && min(it.width, it.height) <= maxShort
    } ?: byArea.last()
}
