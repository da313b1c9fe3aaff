/*
 * Holds an operation href and its optional state, read from the "Status" key through
 * OperationStateSafeSerializer.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.leap.common.url.OperationHref
import com.dradalor.leap.operationstatus.model.OperationState
import com.dradalor.leap.operationstatus.model.OperationStateSafeSerializer
import kotlinx.serialization.Serializable

@Serializable
data class OperationStatusModel(
    val href: OperationHref,
    @Serializable(with = OperationStateSafeSerializer::class)
    @SerialName("Status") val status: OperationState? = null,
) {
    /**
     * Unknown counts as terminal, but a null or absent status does not.
     */
    fun isTerminal() = status in arrayOf(
        OperationState.Complete,
        OperationState.Failed,
        OperationState.Canceled,
        OperationState.Unknown
    )
}
