/*
 * Switches to the system with the given id, returning a Result.
 */
package com.dradalor.mmw.activation.procactivation.business

interface LeapSystemSwitcher {
    suspend fun switchTo(systemId: String): Result<Unit>
}
