/*
 * Carries the LEAP protocol version read from a ping response's LEAPVersion key.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BleapPing(@SerialName("LEAPVersion") val leapVersion: Double)
