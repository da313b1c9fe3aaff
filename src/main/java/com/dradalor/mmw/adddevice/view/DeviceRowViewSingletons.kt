/*
 * Two fixed DeviceRowView samples, held as vals of a singleton object so each lambda is built
 * once. Each passes a header LabeledAction, a no-op callback, a list of variant LabeledActions and
 * the flag true.
 */
package com.dradalor.mmw.adddevice.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction

object `ComposableSingletons$DeviceRowViewKt` {
    /**
     * Keypad row with six variants. The three hybrid entries reuse the 2B, 3BRL and 4B drawables
     * and differ only by label, and the header shares the 2B image.
     */
    internal val lambda_1: @Composable () -> Unit = {
        DeviceRowView(
            LabeledAction(painterResource(R.drawable.dart_keypad_2b_base), "Sunnata Keypads"),
            {},
            listOf(
                LabeledAction(painterResource(R.drawable.dart_keypad_2b_base), "2B"),
                LabeledAction(painterResource(R.drawable.dart_keypad_3brl_base), "3BRL"),
                LabeledAction(painterResource(R.drawable.dart_keypad_4b_base), "4B"),
                LabeledAction(painterResource(R.drawable.dart_keypad_2b_base), "Hybrid 2B"),
                LabeledAction(painterResource(R.drawable.dart_keypad_3brl_base), "Hybrid 3BRL"),
                LabeledAction(painterResource(R.drawable.dart_keypad_4b_base), "Hybrid 4B"),
            ),
            true)
    }
    /**
     * Tape-light row with two variants, each with its own drawable, separate from the spool image
     * used in the header.
     */
    internal val lambda_2: @Composable () -> Unit = {
        DeviceRowView(
            LabeledAction(painterResource(R.drawable.lumaris_tape_spool), "Lumaris Lighting"),
            {},
            listOf(
                LabeledAction(painterResource(R.drawable.tape_multi_channel), "Multi-Channel (RGB + TW)"),
                LabeledAction(painterResource(R.drawable.tape_two_channel), "Tunable White"),
            ),
            true)
    }
}
