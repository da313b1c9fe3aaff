package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This is literally a raw LEAP ping message i.e. `{ "PingResponse": {...}}`
 */
@Serializable
data class BleapPingDefinition(@SerialName("PingResponse") val pingResponse: BleapPing) : BleapBody
