/*
 * Holds two shared composable lambdas that show the Sonos login info screen with fixed sample text
 * and a sign-in button whose action does nothing. lambda_2 wraps lambda_1 in DesignSystemTheme, so
 * calling lambda_2 draws the themed screen, while lambda_1 alone draws the screen without the
 * theme. Both lambdas are built once, when the object is first used, and are reused afterwards.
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
object `ComposableSingletons$SonosLoginInfoScreenKt` {
    /**
     * The key -532274570 identifies this lambda to the composer and is passed again as the trace
     * key below. The false argument is tracked = false, so changes to this body are not tracked.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -532274570,
        false,
        { composer: Composer?, i: Int ->
            // Skips only when no inputs changed and the composer allows skipping
            if ((i and 0xb) != 2 || !composer!!.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -532274570, i, -1,
                        "com.dradalor.mmw.sonosV2.view.ComposableSingletons\$SonosLoginInfoScreenKt.lambda-1.<anonymous> (SonosLoginInfoScreen.kt:75)",
                    )
                }
                // The trailing 6 marks the literal titleText as static. The default mask 4 sets
                // bit 2, so the null third argument uses that parameter's declared default.
                SonosLoginInfoScreen(
                    titleText = "Before logging into Sonos, ensure your Dradalor system is connected to the internet and is on the same network as your Sonos system.",
                    primaryButtonAction = LabeledAction(
                        buttonText = "Sign in to Sonos",
                        onAction = { },
                    ),
                    null,
                    composer,
                    6,
                    4,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer!!.skipToGroupEnd()
            }
        },
    ) as Function2<Composer, Int, Unit>
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -85214362,
        false,
        { composer: Composer?, i: Int ->
            if ((i and 0xb) != 2 || !composer!!.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -85214362, i, -1,
                        "com.dradalor.mmw.sonosV2.view.ComposableSingletons\$SonosLoginInfoScreenKt.lambda-2.<anonymous> (SonosLoginInfoScreen.kt:74)",
                    )
                }
                // 48 is 6 shifted left by 3, which marks the second argument, lambda_1, as static.
                // Mask 1 sets bit 0, so the null first argument takes its default.
                DesignSystemTheme(null, `ComposableSingletons$SonosLoginInfoScreenKt`.lambda_1, composer, 48, 0x1)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer!!.skipToGroupEnd()
            }
        },
    ) as Function2<Composer, Int, Unit>
}
