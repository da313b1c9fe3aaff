/*
 * Serializable data holding unique local unicast IPv6 addresses as plain strings.
 */
package com.dradalor.leap.zone.loadcontroller

import kotlinx.serialization.Serializable

@Serializable
data class IPv6Properties(
    val UniqueLocalUnicastAddresses: List<String>
)
