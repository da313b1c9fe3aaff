/*
 * Keeps five composable lambdas as fields of one object, each drawing a DescribableImageView whose
 * LabeledAction has only an icon, taken from a different drawable. Object fields are set once, so
 * every read returns the same lambda. Because painterResource is composable, the painter is only
 * loaded when a lambda runs inside composition, not when the object is created.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction

internal object `ComposableSingletons$DescribableImageViewKt` {
    /**
     * LabeledAction receives only an icon, so its other parameters keep their defaults; the five
     * lambdas differ only in which drawable they load.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val lambda_1: @Composable () -> Unit =
        {
            DescribableImageView(
                action = LabeledAction(
                    icon = painterResource(R.drawable.sunnata_dimmer_gang),
                )
            )
        }
    @Suppress("ktlint:standard:function-naming")
    internal val lambda_2: @Composable () -> Unit =
        {
            DescribableImageView(
                action = LabeledAction(
                    icon = painterResource(R.drawable.sunnata_switch_gang),
                )
            )
        }
    @Suppress("ktlint:standard:function-naming")
    internal val lambda_3: @Composable () -> Unit =
        {
            DescribableImageView(
                action = LabeledAction(
                    icon = painterResource(R.drawable.sunnata_keypad_2b_gang),
                )
            )
        }
    /**
     * The resource name alone separates this keypad variant from the two around it.
     */
    @Suppress("ktlint:standard:function-naming")
    internal val lambda_4: @Composable () -> Unit =
        {
            DescribableImageView(
                action = LabeledAction(
                    icon = painterResource(R.drawable.sunnata_keypad_3brl_gang),
                )
            )
        }
    @Suppress("ktlint:standard:function-naming")
    internal val lambda_5: @Composable () -> Unit =
        {
            DescribableImageView(
                action = LabeledAction(
                    icon = painterResource(R.drawable.sunnata_keypad_4b_gang),
                )
            )
        }
}
