/*
 * Holds two ready-made composable lambdas, built by composableLambdaInstance with fixed keys and
 * tracked set to false. One draws a single ColorPin in a fixed HSV color. The other hosts a
 * ColorWheel whose Pair-valued color lives in remembered state and is replaced by whatever
 * onColorChange passes.
 */
package com.dradalor.mmw.multizonecontrol.view

import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.dradalor.mmw.view.compose.dpScaled

@Suppress("SpellCheckingInspection")
object `ComposableSingletons$ColorWheelKt` {

    @Suppress("FunctionName")
    internal val `lambda-1`: @Composable () -> Unit = composableLambdaInstance(
        key = 251867140,
        tracked = false,
        block = @Composable {
            // Color.hsv with hue 120 and full saturation and value gives pure green, and the pin
            // is 48 by 64 scaled dp.
            ColorPin(
                color = Color.hsv(
                    hue = 120f,
                    saturation = 1f,
                    value = 1f,
                ),
                width = 48.dpScaled(),
                height = 64.dpScaled(),
            )
        },
    ) as @Composable () -> Unit

    @Suppress("FunctionName")
    internal val `lambda-2`: @Composable () -> Unit = composableLambdaInstance(
        key = 898212827,
        tracked = false,
        block = @Composable {
            // The whole Pair is one state value, so each change swaps in a new Pair rather than
            // editing either half. It starts at 60f and 0.5f.
            var color by remember {
                mutableStateOf(Pair(
                    first = 60f,
                    second = 0.5f,
                ))
            }

            // requiredSize fixes the wheel at 308 scaled dp whatever the parent allows.
            ColorWheel(
                modifier = Modifier.requiredSize(size = 308.dpScaled()),
                color = color,
                onColorChange = { color = it },
            )
        },
    ) as @Composable () -> Unit

}
