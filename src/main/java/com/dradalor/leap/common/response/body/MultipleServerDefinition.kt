/*
 * Wraps a list of ServerModel as a ResponseBody value, stored under the serialized name Servers.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.ServerModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SafeServersSerializer takes the place of the default list serializer.
 */
@Serializable
class MultipleServerDefinition(
    @SerialName("Servers")
    @Serializable(with = SafeServersSerializer::class)
    override val value: List<ServerModel>,
) : ResponseBody<List<ServerModel>>()
