/*
 * Immutable holder for a zone section's name, logical devices and tag, with a replaceable
 * control-station model.
 */
package com.dradalor.unifiedbackend.activation.zonesections.data

import com.dradalor.leap.common.model.ControlStationModel
import com.dradalor.unifiedbackend.common.Tag

data class ZoneSection(
    val name: String?,
    val logicalDevices: List<LogicalDevice>,
    val tag: Tag,
    var controlStationModel: ControlStationModel?
)
