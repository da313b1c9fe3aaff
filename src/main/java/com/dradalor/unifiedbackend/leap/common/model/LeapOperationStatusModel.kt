/*
 * Holds an operation's href and optional status, decoding status through a custom serializer, and
 * reports whether that status ends the operation.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.OperationHref
import com.dradalor.unifiedbackend.leap.operationstatus.model.LeapOperationState
import com.dradalor.unifiedbackend.leap.operationstatus.model.LeapOperationStateSafeSerializer
import kotlinx.serialization.Serializable

@Serializable
data class LeapOperationStatusModel(
    val href: OperationHref,
    @Serializable(with = LeapOperationStateSafeSerializer::class)
    val Status: LeapOperationState? = null,
) {

    /**
     * Complete, Failed, Canceled and Unknown count as terminal; a null Status is not in the list,
     * so it returns false.
     */
    fun isTerminal(): Boolean {
        val terminalStatus = listOf(LeapOperationState.Complete, LeapOperationState.Failed, LeapOperationState.Canceled, LeapOperationState.Unknown)
        return (Status in terminalStatus)
    }
}
