/*
 * Stateless singleton (Float) -> Unit callback that ignores every value it receives.
 */
package com.dradalor.mmw.daugo.view.activation

internal object FullyActivatedFloatAction6 : (Float) -> Unit {
    override fun invoke(value: Float) = Unit
}
