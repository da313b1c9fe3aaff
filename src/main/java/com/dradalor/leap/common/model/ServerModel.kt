/*
 * Holds a server's optional list of network interface resources, each href read by a custom
 * serializer.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.NetworkInterfaceHref
import com.dradalor.leap.common.url.NetworkInterfaceHrefSerializer
import kotlinx.serialization.Serializable

/**
 * A missing field decodes as null.
 */
@Serializable
data class ServerModel (
    val NetworkInterfaces: List<LeapResource<@Serializable(with = NetworkInterfaceHrefSerializer::class) NetworkInterfaceHref>>? = null
)
