/*
 * Decodes and encodes commands polymorphically, with the CommandType JSON field choosing the
 * subclass; "BeginTransferSession" is the only value defined here.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("CommandType")
sealed class BeginTransferSessionCommand {
    /**
     * The parameters field has no default, so decoding fails when it is missing.
     */
    @Serializable
    @SerialName("BeginTransferSession")
    data class BeginTransferSession(val BeginTransferSessionParameters: BeginTransferSessionParameters) :
        BeginTransferSessionCommand()
}
