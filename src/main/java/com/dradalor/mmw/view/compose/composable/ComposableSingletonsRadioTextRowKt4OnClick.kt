/*
 * Stateless singleton click handler for radioTextRowLambda4; invoking it does nothing.
 */
package com.dradalor.mmw.view.compose.composable

internal object ComposableSingletonsRadioTextRowKt4OnClick : Function0<Unit> {
    override operator fun invoke() {}
}
