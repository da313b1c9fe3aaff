/*
 * Stateless singleton click handler for radioTextRowLambda2; invoking it does nothing.
 */
package com.dradalor.mmw.view.compose.composable

internal object ComposableSingletonsRadioTextRowKt2OnClick : Function0<Unit> {
    override operator fun invoke() {}
}
