package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.Serializable

/**
 * Capitalized property names become the serialized field names unchanged.
 */
@Serializable
data class BleapUpdateRecord(
    val UpdaterGUID: String,
    val UpdateTimestamp: BleapUpdateTimestamp
)
