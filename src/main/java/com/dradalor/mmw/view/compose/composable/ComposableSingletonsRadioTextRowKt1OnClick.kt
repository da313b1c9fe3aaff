/*
 * Stateless singleton click handler for radioTextRowLambda1; invoking it does nothing.
 */
package com.dradalor.mmw.view.compose.composable

internal object ComposableSingletonsRadioTextRowKt1OnClick : Function0<Unit> {
    override operator fun invoke() {}
}
