/*
 * Stateless singleton (Float) -> Unit callback, where invoke discards the given value and leaves
 * all state unchanged.
 */
package com.dradalor.mmw.daugo.view.activation

// ---------------------------------------------------------------------------
// Callback function literals
// ---------------------------------------------------------------------------

internal object NoDevicesNoDiscoveryFloatAction1 : (Float) -> Unit {
    override fun invoke(value: Float) = Unit
}
