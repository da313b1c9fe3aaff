package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.Serializable

/**
 * BleapBodySerializer picks this type when the JSON has an AreaSummaries key.
 */
@Serializable
data class BleapAreasDefinition(
    val AreaSummaries: List<BleapArea>
) : BleapBody
