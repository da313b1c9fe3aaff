/*
 * Wraps a zone list under the key Zones as a BleapBody.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BleapZonesDefinition(
    @SerialName("Zones") val zones: List<BleapZone>,
) : BleapBody
