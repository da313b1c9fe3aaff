/*
 * Callback object whose invoke does nothing, passed by lambda5.
 */
package com.dradalor.mmw.view.compose.composable

internal object ComposableSingletonsButtonRowKt5_1: Function0<Unit> {
    override fun invoke() {
    }
}
