/*
 * Callback object whose invoke does nothing, passed by lambda2.
 */
package com.dradalor.mmw.view.compose.composable

internal object ComposableSingletonsButtonRowKt2_1: Function0<Unit> {
    override fun invoke() {
    }
}
