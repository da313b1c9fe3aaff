/*
 * Extension helpers turn numbers into Compose units: the dpScaled variants multiply by 163/160
 * before making a Dp, and pxToSp converts raw pixels to sp from the system display metrics, with a
 * fallback when the library conversion throws.
 */
package com.dradalor.mmw.view.compose

import android.content.res.Resources

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.util.TypedValueCompat

/**
 * Integer arithmetic truncates here, so 10 gives 1630 / 160 = 10 dp, while 10.0 on the Double or
 * Float path gives 10.1875 dp.
 */
fun Int.dpScaled(): Dp = run { (this * 163/ 160).dp }

fun Double.dpScaled(): Dp = run { (this * 163/ 160).dp }

fun Float.dpScaled(): Dp = run { (this * 163/ 160).dp }

/**
 * The JvmName gives each overload its own JVM method name, so these top-level wrappers do not
 * clash with the extension functions' JVM signatures.
 */
@JvmName("dpScaledInt")
fun dpScaled(value: Int): Dp = value.dpScaled()

@JvmName("dpScaledFloat")
fun dpScaled(value: Float): Dp = value.dpScaled()

fun Float.pxToSp(): TextUnit {
    // Any Throwable from the library call falls through to dividing by scaledDensity.
    return try {
        TypedValueCompat.pxToSp(this, Resources.getSystem().displayMetrics).sp
    } catch (e: Throwable) {
        // TypedValueCompat.pxToSp may not be available
        // Use old calculation method
        (this / Resources.getSystem().displayMetrics.scaledDensity).sp
    }
}

fun Int.pxToSp(): TextUnit = run { this.toFloat().pxToSp() }
