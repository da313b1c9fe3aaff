/*
 * Shared do-nothing action that ignores every call and holds no state.
 */
package com.dradalor.unifiedbackend.tuningsettings.usecase

internal object EditTrimSetupAlertNoOp : () -> Unit {
    override fun invoke() {} // Intentionally empty
}
