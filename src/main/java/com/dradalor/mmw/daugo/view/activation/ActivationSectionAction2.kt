/*
 * A singleton () -> Unit whose invocation has no effect, for handlers that need no action.
 */
package com.dradalor.mmw.daugo.view.activation

internal object ActivationSectionAction2 : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
