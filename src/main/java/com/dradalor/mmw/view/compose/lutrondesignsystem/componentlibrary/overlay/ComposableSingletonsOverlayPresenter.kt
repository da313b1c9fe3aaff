/*
 * Holds one composable lambda, created when the object is first accessed, that draws SuccessIcon.
 * Callers invoke it with a Composer and an Int.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.icon.SuccessIcon

// Shared composable lambda instance that shows the success icon in the overlay.
object `ComposableSingletons$OverlayPresenterKt` {
    /**
     * The cast to a two-argument function type is not checked at runtime, so this line suppresses
     * the unchecked-cast warning.
     */
    @Suppress("UNCHECKED_CAST")
    internal var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        280803353,
        false,
        @Composable {
            // Runs each time the lambda is invoked during composition.
            SuccessIcon()
        },
    ) as Function2<Composer, Int, Unit>
}
