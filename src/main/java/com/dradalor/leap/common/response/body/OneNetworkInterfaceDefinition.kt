/*
 * Wraps a single NetworkInterfaceModel as a response body, serialized under the "NetworkInterface"
 * key as the overridden value.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.NetworkInterfaceModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneNetworkInterfaceDefinition(@SerialName("NetworkInterface") override val value: NetworkInterfaceModel) : ResponseBody<NetworkInterfaceModel>()
