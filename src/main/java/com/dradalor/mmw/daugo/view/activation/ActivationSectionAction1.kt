/*
 * A singleton callback that does nothing, usable wherever a () -> Unit is expected.
 */
package com.dradalor.mmw.daugo.view.activation

internal object ActivationSectionAction1 : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
