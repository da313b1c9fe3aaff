/*
 * Stateless singleton () -> Unit callback whose invoke returns Unit and changes nothing.
 */
package com.dradalor.mmw.daugo.view.activation

internal object NoDevicesWithDiscoveryNoOp5 : () -> Unit {
    override fun invoke() = Unit
}
