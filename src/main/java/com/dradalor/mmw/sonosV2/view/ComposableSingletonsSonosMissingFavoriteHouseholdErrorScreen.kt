/*
 * Holds two shared composable lambdas that show the missing-favorite-household error screen with a
 * fixed explanatory message and two sample buttons, "Sign out of Sonos" and "Reset Sonos
 * Programming", whose actions do nothing. lambda_2 draws DesignSystemTheme with lambda_1 as its
 * content, so lambda_1 holds the screen itself and lambda_2 adds the theme around it. Each lambda
 * checks the changed flags, then either draws its content between optional trace events or skips
 * its group.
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
object `ComposableSingletons$SonosMissingFavoriteHouseholdErrorScreenKt` {
    internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1352343682,
        false,
        { composer: Composer?, i: Int ->
            // Skips only when no inputs changed and the composer allows skipping
            if ((i and 0xb) != 2 || !composer!!.skipping) {
                // The start and end trace events sit under the same isTraceInProgress check, so a
                // begin is never emitted without its matching end. The string names this lambda's
                // source position for the trace.
                if (isTraceInProgress()) {
                    traceEventStart(
                        1352343682, i, -1,
                        "com.dradalor.mmw.sonosV2.view.ComposableSingletons\$SonosMissingFavoriteHouseholdErrorScreenKt.lambda-1.<anonymous> (SonosMissingFavoriteHouseholdErrorScreen.kt:105)",
                    )
                }
                // Both button actions are empty lambdas, so the buttons render but pressing them
                // has no effect. The default mask 8 sets bit 3, so the null fourth argument falls
                // back to its declared default, and 6 marks titleText as static.
                SonosMissingFavoriteHouseholdErrorScreen(
                    titleText = "We cannot find the household associated with your Dradalor system.\n\nYou can either:\n\n1. Log in to the account that has the household associated with your Dradalor System.\n\n2. Reset your current sonos programming. This will allow you to sign in again and set up your Dradalor system for a different sonos account.",
                    leftButtonAction = LabeledAction(
                        buttonText = "Sign out of Sonos",
                        onAction = { },
                    ),
                    rightButtonAction = LabeledAction(
                        buttonText = "Reset Sonos Programming",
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
                // Worked example: i = 2 gives 2 and 0xb = 2, so this branch runs when the composer
                // is skipping, and the output from the previous pass is kept. i = 3 gives 3, which
                // is not 2, so the screen is drawn again.
                composer!!.skipToGroupEnd()
            }
        },
    ) as Function2<Composer, Int, Unit>
    internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1206575474,
        false,
        { composer: Composer?, i: Int ->
            if ((i and 0xb) != 2 || !composer!!.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1206575474, i, -1,
                        "com.dradalor.mmw.sonosV2.view.ComposableSingletons\$SonosMissingFavoriteHouseholdErrorScreenKt.lambda-2.<anonymous> (SonosMissingFavoriteHouseholdErrorScreen.kt:104)",
                    )
                }
                // 48 marks lambda_1 as static, and mask 1 lets the null first argument use its
                // default.
                DesignSystemTheme(null, `ComposableSingletons$SonosMissingFavoriteHouseholdErrorScreenKt`.lambda_1, composer, 48, 0x1)
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer!!.skipToGroupEnd()
            }
        },
    ) as Function2<Composer, Int, Unit>
}
