/*
 * Serializable command hierarchy whose JSON "CommandType" field picks the subtype when decoding.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("CommandType")
sealed class ApplyDatabaseCommand {
    @Serializable
    @SerialName("ApplyNow")
    data class ApplyNow(val ApplyNowParameters: ApplyNowParameters) : ApplyDatabaseCommand()
}
