/*
 * Callback object whose invoke does nothing, passed by lambda1.
 */
package com.dradalor.mmw.view.compose.composable

internal object ComposableSingletonsButtonRowKt1_1: Function0<Unit> {
    override fun invoke() {
    }
}
