/*
 * Shared no-argument action whose invoke does nothing and holds no state.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

internal object TuningSettingsNoOp : () -> Unit {
    override fun invoke() {
        // Intentionally empty
    }
}
