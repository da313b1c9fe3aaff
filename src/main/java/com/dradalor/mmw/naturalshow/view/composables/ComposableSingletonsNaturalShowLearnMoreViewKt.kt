/*
 * Holds two composable lambdas that render NaturalShowLearnMoreView with fixed title, about text
 * and link label.
 */
package com.dradalor.mmw.naturalshow.view.composables

import androidx.compose.runtime.Composable
import com.dradalor.mmw.view.compose.data.LabeledAction

/**
 * lambda1 and lambda2 pass identical arguments. The LabeledAction is built from its label alone,
 * with no action given.
 */
object ComposableSingletonsNaturalShowLearnMoreViewKt {
    /**
     * Previews for learn more view
     */
    internal val lambda1: @Composable (() -> Unit) = {
        NaturalShowLearnMoreView(
            title = "Natural Show",
            aboutText = "This is info",
            linkText = LabeledAction("Learn More at lighting.example/home")
        )
    }
    /**
     * Previews for learn more view
     */
    internal val lambda2: @Composable (() -> Unit) = {
        NaturalShowLearnMoreView(
            title = "Natural Show",
            aboutText = "This is info",
            linkText = LabeledAction("Learn More at lighting.example/home")
        )
    }
}
