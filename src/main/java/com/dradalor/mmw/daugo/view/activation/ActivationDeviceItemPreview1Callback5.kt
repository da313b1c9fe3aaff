/*
 * Singleton no-op callback; invoke returns Unit and changes no state.
 */
package com.dradalor.mmw.daugo.view.activation

internal object ActivationDeviceItemPreview1Callback5 : () -> Unit {
    override fun invoke() = Unit
}
