/*
 * Forwards each index, null included, to the wrapped input unchanged; equality between wrappers is
 * by identity.
 */
package com.dradalor.mmw.daugo.view.activation

internal class ActivationScreenDiscoveryInputLambda(
    private val input: (Int?) -> Unit
) : (Int?) -> Unit {
    override fun invoke(value: Int?) {
        this.input(value)
    }
}
