/*
 * Bundles the callbacks that reach each AreaLAG through its holder. This keeps renaming,
 * navigation, progress display and focus handling outside the nodes.
 */
package com.dradalor.unifiedbackend.areasettings.lag

import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.url.AreaHref

/**
 * areaNameUpdateCoordinator suspends and returns Result<Area>, the same shape as
 * IAreaRepo.updateAreaName. showBlockingProgress accepts null as well as a message.
 */
class AreaLAGCallbackHolder(
    val areaNameUpdateCoordinator:suspend (AreaHref,String) -> Result<Area>,
    val moveToNextAreaHierarchy:(areaSummary:IAreaSummary) -> Unit,
    val onNameUpdateRequested:(nameUpdateSuccess:Boolean,areaLAG: AreaLAG)->Unit,
    val showBlockingProgress:(String?)->Unit,
    val autoFocusArea: (AreaLAG) -> Unit
)
