/*
 * Holds three shared composable lambdas, each drawing ImageWithCaptionView with a painter from a
 * drawable resource, a caption string, a no-op callback and a null fourth argument. The first two
 * use the same drawable and differ only in caption, "2B" and "Hybrid 2B", while the third uses
 * another drawable with "Multi-Channel (RGB+TW)". Each painter is loaded inside its lambda through
 * painterResource with that lambda's composer. Every body is skipped when the masked changed bits
 * equal 0b10 and composer.skipping is true, and trace events are emitted only during tracing.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.painterResource

import com.dradalor.mmw.R

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ImageWithCaptionViewKt` {
    /**
     * The key is unique within this object. The skip test on changed and composer.skipping decides
     * whether the painter is loaded and the view is drawn at all.
     */
    internal val lambda_1: (Composer, Int) -> Unit =
        composableLambdaInstance(716668117, false, { composer: Composer, changed: Int ->
            if ((changed and 0b1011) == 0b10 && composer.skipping) composer.skipToGroupEnd() else {
                if (isTraceInProgress()) traceEventStart(716668117, changed, -1, "com.dradalor.mmw.view.compose.composable.ComposableSingletons\$ImageWithCaptionViewKt.lambda-1.<anonymous> (ImageWithCaptionView.kt:69)")
                // painterResource receives the same composer as the view, so the image is resolved
                // as part of this lambda's composition. The trailing 440 and 8 are the same in all
                // three lambdas.
                ImageWithCaptionView(
                    painterResource(R.drawable.sunnata_keypad_2b_gang, composer, 6),
                    "2B",
                    {},
                    null,
                    composer,
                    440,
                    8
                )
                if (isTraceInProgress()) traceEventEnd()
            }
        }) as (Composer, Int) -> Unit

    internal val lambda_2: (Composer, Int) -> Unit =
        composableLambdaInstance(-1987268330, false, { composer: Composer, changed: Int ->
            if ((changed and 0b1011) == 0b10 && composer.skipping) composer.skipToGroupEnd() else {
                if (isTraceInProgress()) traceEventStart(-1987268330, changed, -1, "com.dradalor.mmw.view.compose.composable.ComposableSingletons\$ImageWithCaptionViewKt.lambda-2.<anonymous> (ImageWithCaptionView.kt:80)")
                // Reuses lambda_1's drawable, so only the caption text tells the two apart.
                ImageWithCaptionView(
                    painterResource(R.drawable.sunnata_keypad_2b_gang, composer, 6),
                    "Hybrid 2B",
                    {},
                    null,
                    composer,
                    440,
                    8
                )
                if (isTraceInProgress()) traceEventEnd()
            }
        }) as (Composer, Int) -> Unit

    internal val lambda_3: (Composer, Int) -> Unit =
        composableLambdaInstance(-1704900709, false, { composer: Composer, changed: Int ->
            if ((changed and 0b1011) == 0b10 && composer.skipping) composer.skipToGroupEnd() else {
                if (isTraceInProgress()) traceEventStart(-1704900709, changed, -1, "com.dradalor.mmw.view.compose.composable.ComposableSingletons\$ImageWithCaptionViewKt.lambda-3.<anonymous> (ImageWithCaptionView.kt:91)")
                // This is the only lambda here that changes the drawable as well as the caption.
                ImageWithCaptionView(
                    painterResource(R.drawable.tape_multi_channel, composer, 6),
                    "Multi-Channel (RGB+TW)",
                    {},
                    null,
                    composer,
                    440,
                    8
                )
                if (isTraceInProgress()) traceEventEnd()
            }
        }) as (Composer, Int) -> Unit
}
