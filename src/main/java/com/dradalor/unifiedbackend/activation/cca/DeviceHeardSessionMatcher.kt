/*
 * Builds a suspending predicate over pairs of a session href and an operation state.
 */
package com.dradalor.unifiedbackend.activation.cca

import com.dradalor.leap.common.url.DeviceDiscoverySessionHref
import com.dradalor.unifiedbackend.activation.enums.OperationState

// True once the operation of the given discovery session has finished.
private class DeviceHeardSessionMatcher(
    private val sessionHref: DeviceDiscoverySessionHref
) : suspend (Pair<DeviceDiscoverySessionHref, OperationState>) -> Boolean {
    /**
     * Compares the href strings rather than the wrapper objects, so an update about a different
     * session returns false even when that session has finished.
     */
    override suspend fun invoke(
        sessionAndState: Pair<DeviceDiscoverySessionHref, OperationState>
    ): Boolean =
        sessionHref.href == sessionAndState.first.href &&
                sessionAndState.second.isOperationFinished
}
