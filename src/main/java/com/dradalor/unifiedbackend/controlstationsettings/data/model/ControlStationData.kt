/*
 * Holds a control station's href, with an optional name and an optional parent area.
 */
package com.dradalor.unifiedbackend.controlstationsettings.data.model

import com.dradalor.unifiedbackend.areasettings.data.model.AreaData

data class ControlStationData(
    val href: String,
    val name: String?,
    val parentArea: AreaData?
)
