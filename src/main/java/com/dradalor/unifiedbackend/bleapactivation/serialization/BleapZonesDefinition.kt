package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.Serializable

/**
 * Zones is serialized under its capitalized key, as a list of BleapZone entries.
 */
@Serializable
data class BleapZonesDefinition(
    val Zones: List<BleapZone>,
) : BleapBody
