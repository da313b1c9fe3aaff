/*
 * Stateless singleton () -> Unit callback whose invoke returns Unit and changes nothing.
 */
package com.dradalor.mmw.daugo.view.activation

internal object FullyActivatedNoOp2 : () -> Unit {
    override fun invoke() = Unit
}
