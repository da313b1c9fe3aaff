/*
 * Stateless singleton click handler for radioTextRowLambda3; invoking it does nothing.
 */
package com.dradalor.mmw.view.compose.composable

internal object ComposableSingletonsRadioTextRowKt3OnClick : Function0<Unit> {
    override operator fun invoke() {}
}
