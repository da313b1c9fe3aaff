package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.Serializable

/**
 * This is literally a raw LEAP ping message i.e. `{ "PingResponse": {...}}`
 */
@Serializable
data class BleapPingDefinition(val PingResponse: BleapPing) : BleapBody
