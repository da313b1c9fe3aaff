/*
 * Declares the area operations that AreaHierarchyLAG passes down to its nodes: listing all areas,
 * listing one area's child summaries and renaming an area, each returned as a Result.
 */
package com.dradalor.unifiedbackend.areasettings.data.repository

import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.AreaSummary
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.url.AreaHref

interface IAreaRepo {
    suspend fun getAllAreas(): Result<List<IAreaSummary>>
    suspend fun getChildAreas(areaHref:AreaHref):Result<List<AreaSummary>>
    suspend fun updateAreaName(areaHref:AreaHref,newName:String):Result<Area>
}
