package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.unifiedbackend.peripheral.tables.Area
import com.dradalor.unifiedbackend.peripheralstatus.repository.PeripheralRepo

class KMMAreaLocalDataSource(private val peripheralRepo: PeripheralRepo) : IAreaLocalDataSource {

  /**
   * Returns null when the repo holds no area list yet; every caller turns that into an empty list.
   * The Favorites area is never included.
   */
  private fun getAllLeapAreas(): List<Area>? {
    return peripheralRepo.areas.value?.filter {
      // Don't display the Favorites area
      it.id != PeripheralRepo.favoritesAreaId
    }
  }

  override fun getCollapsedAreaHrefs(): List<String> {
    val areas = getAllLeapAreas() ?: return listOf()

    return areas.filter { !it.isExpanded}.map { it.id }
  }

  /**
   * A leaf is an area that no other listed area names as its parent. For example, with A, B
   * (parent A) and C (parent A), the leaves are B and C. Each area is checked against every area,
   * so the cost is quadratic.
   */
  override fun getLeafAreaHrefs(): List<String> {
    val areas = getAllLeapAreas() ?: return listOf()

    val childAreas = mutableListOf<Area>()

    // Filter out areas that are a parent area within the list of areas
    areas.forEach { area ->
      val isOuterAreaParent = areas.any { nestedArea ->
        nestedArea.parentArea == area.id
      }
      if(!isOuterAreaParent) {
        // This area is not a parent of any children nodes,
        // Therefore it is a "leaf" area
        childAreas.add(area)
      }
    }

    return childAreas.map { it.id }
  }

  override fun getExpandedLeafAreaHrefs(): List<String> {
    val areas = getAllLeapAreas() ?: return listOf()

    val childAreas = mutableListOf<Area>()

    // Filter out areas that are a parent area within the list of areas
    areas.forEach { area ->
      val isOuterAreaParent = areas.any { nestedArea ->
        nestedArea.parentArea == area.id
      }
      // Same leaf test as above, but collapsed leaves are left out.
      if(!isOuterAreaParent && area.isExpanded) {
        // This area is not a parent of any children nodes,
        // Therefore it is a "leaf" area
        childAreas.add(area)
      }
    }

    return childAreas.map { it.id }
  }
}
