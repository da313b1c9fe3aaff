/*
 * Pairs an updater GUID with a structured update timestamp, serialized under capitalized key
 * names.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BleapUpdateRecord(
    @SerialName("UpdaterGUID") val updaterGUID: String,
    @SerialName("UpdateTimestamp") val updateTimestamp: BleapUpdateTimestamp
)
