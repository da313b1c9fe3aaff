/*
 * Callback object with no state; invoking it has no effect beyond returning Unit.
 */
package com.dradalor.mmw.daugo.view.activation

internal object ActivationDeviceItemPreview3Callback2 : () -> Unit {
    override fun invoke() = Unit
}
