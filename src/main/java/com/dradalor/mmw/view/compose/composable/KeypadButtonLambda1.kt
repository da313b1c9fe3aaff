/*
 * Implements a composable lambda as an object with an invoke operator, so there is a single shared
 * instance. Its body draws one KeypadButton with a plain Modifier, a KeypadButtonDataModel
 * labelled "Kitchen" of type RAISE, and two 0L values. The body runs unless the changed bits
 * masked by 0b1011 equal 0b10 while composer.skipping is true.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonDataModel
import com.dradalor.mmw.common.enums.device.KeypadButtonType

internal object KeypadButtonLambda1 :
    (Composer, Int) -> Unit {
    override operator fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // This condition is the negation of the skip test, so the drawing branch comes first and
        // skipToGroupEnd sits in the else branch.
        if ((changed and 0b1011) != 0b10 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1731795829,
                    changed,
                    -1,
                    "com.dradalor.mmw.view.compose.composable.ComposableSingletons\$KeypadButtonKt.lambda-1.<anonymous> (KeypadButton.kt:304)"
                )
            }
            // The arguments are positional. The two 0L values and the trailing 6 and 12 are passed
            // unchanged and must follow KeypadButton's parameter order.
            KeypadButton(
                Modifier,
                KeypadButtonDataModel(
                    "Kitchen",
                    KeypadButtonType.RAISE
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
