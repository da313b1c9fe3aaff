/*
 * Serializable record of a network interface: its href uses a custom serializer, and
 * IPv4Properties becomes null when the field is absent.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.NetworkInterfaceHref
import com.dradalor.leap.common.url.NetworkInterfaceHrefSerializer
import kotlinx.serialization.Serializable

@Serializable
data class NetworkInterfaceModel(
    @Serializable(with = NetworkInterfaceHrefSerializer::class)
    val href: NetworkInterfaceHref,
    val IPv4Properties: IPv4Properties? = null
)
