/*
 * A stateless singleton callback; calling it performs no work and returns immediately.
 */
package com.dradalor.mmw.daugo.view.activation

internal object ActivationSectionAction3 : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
