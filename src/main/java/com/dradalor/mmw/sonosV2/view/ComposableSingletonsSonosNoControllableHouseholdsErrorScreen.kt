/*
 * Holds two shared composable lambdas that show the no-controllable-households error screen with a
 * fixed multi-paragraph message, a "Refresh" button on the left and a "Sign out of Sonos" button
 * on the right, both with empty actions. lambda_2 renders DesignSystemTheme around lambda_1, so
 * drawing lambda_2 yields the themed screen. Each lambda either draws its content or skips its
 * group, depending on the changed flags and on whether the composer is skipping. Trace events
 * bracket the drawing only while tracing is active.
 */
package com.dradalor.mmw.sonosV2.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$SonosNoControllableHouseholdsErrorScreenKt` {
    /**
     * Each lambda in this object and in the sibling screen objects uses its own integer key, and
     * the same key is passed to traceEventStart.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1005489891,
        false,
        { composer: Composer?, i: Int ->
            // Skips only when no inputs changed and the composer allows skipping
            if ((i and 0xb) != 2 || !composer!!.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1005489891, i, -1,
                        "com.dradalor.mmw.sonosV2.view.ComposableSingletons\$SonosNoControllableHouseholdsErrorScreenKt.lambda-1.<anonymous> (SonosNoControllableHouseholdsErrorScreen.kt:105)",
                    )
                }
                // The "\n\n" breaks split the message into separate paragraphs. The default mask 8
                // sets bit 3, so the null fourth argument takes its declared default, and 6 marks
                // titleText as static.
                SonosNoControllableHouseholdsErrorScreen(
                    titleText = "We couldn’t find any households for the account you signed into.\n\nPlease make sure your speakers are powered on and connected to the same network as your Dradalor system.\n\nThen press “Refresh” to search for them again.\n\nIf you logged into the wrong Sonos account, you can press “Sign out of Sonos” to try to log in again with a different Sonos account. ",
                    leftButtonAction = LabeledAction(
                        buttonText = "Refresh",
                        onAction = { },
                    ),
                    rightButtonAction = LabeledAction(
                        buttonText = "Sign out of Sonos",
                        onAction = { },
                    ),
                    null,
                    composer,
                    6,
                    8,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // The !! throws a NullPointerException if the composer is null. This branch is
                // reached only when the masked flags equal 2 and skipping is true, so nothing is
                // drawn on this pass.
                composer!!.skipToGroupEnd()
            }
        },
    ) as Function2<Composer, Int, Unit>
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        859721683,
        false,
        { composer: Composer?, i: Int ->
            if ((i and 0xb) != 2 || !composer!!.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        859721683, i, -1,
                        "com.dradalor.mmw.sonosV2.view.ComposableSingletons\$SonosNoControllableHouseholdsErrorScreenKt.lambda-2.<anonymous> (SonosNoControllableHouseholdsErrorScreen.kt:104)",
                    )
                }
                // lambda_1 is a singleton, so the same instance is passed on every recomposition,
                // which fits the static flag 48 given for it.
                DesignSystemTheme(null, `ComposableSingletons$SonosNoControllableHouseholdsErrorScreenKt`.lambda_1, composer, 48, 0x1)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer!!.skipToGroupEnd()
            }
        },
    ) as Function2<Composer, Int, Unit>
}
