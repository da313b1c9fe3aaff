/*
 * Sealed command type for polymorphic JSON, where the subtype tag is stored in a CommandType
 * field; the CloudProvision object is written with the tag value CloudProvision.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@JsonClassDiscriminator("CommandType")
sealed class CloudProvisionCommand {
    @Serializable
    @SerialName("CloudProvision")
    object CloudProvision : CloudProvisionCommand()
}
