/*
 * Implements a composable lambda as an object with an invoke operator, which gives one shared
 * instance. It mirrors KeypadButtonLambda1 except that the "Kitchen" data model uses type LOWER
 * and the trace key is different. It draws nothing and calls skipToGroupEnd when the masked
 * changed bits equal 0b10 and composer.skipping is true.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonDataModel
import com.dradalor.mmw.common.enums.device.KeypadButtonType

internal object KeypadButtonLambda2 :
    (Composer, Int) -> Unit {
    override operator fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // This is the negated skip test, so drawing is the main branch and skipping is the
        // fallback.
        if ((changed and 0b1011) != 0b10 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    219836928,
                    changed,
                    -1,
                    "com.dradalor.mmw.view.compose.composable.ComposableSingletons\$KeypadButtonKt.lambda-2.<anonymous> (KeypadButton.kt:318)"
                )
            }
            // Apart from KeypadButtonType.LOWER, every positional argument matches
            // KeypadButtonLambda1's call.
            KeypadButton(
                Modifier,
                KeypadButtonDataModel(
                    "Kitchen",
                    KeypadButtonType.LOWER
                ),
                0L,
                0L,
                composer,
                6,
                12
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
