/*
 * Shared stateless back-navigation action whose invocation deliberately does nothing.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

internal object NavigateBackNoOp : () -> Unit {
    override fun invoke() {} // Intentionally empty
}
