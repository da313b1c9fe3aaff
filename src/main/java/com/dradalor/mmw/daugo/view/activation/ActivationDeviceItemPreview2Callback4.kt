/*
 * Stateless singleton callback whose invoke does nothing and returns Unit.
 */
package com.dradalor.mmw.daugo.view.activation

internal object ActivationDeviceItemPreview2Callback4 : () -> Unit {
    override fun invoke() = Unit
}
