package com.dradalor.unifiedbackend.areasettings.lag

import com.dradalor.leap.common.model.IAreaSummary

/**
 * @property areaData Area being viewed
 * @property areaChildren Area children
 */
data class AreaLAGDataHolder(
    val areaData: IAreaSummary,
    val areaChildren: List<IAreaSummary>,
    val depthThreshold: Int = 3,
)
