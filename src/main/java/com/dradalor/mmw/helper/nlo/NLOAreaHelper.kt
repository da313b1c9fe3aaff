/*
 * Counts, for each area in the project's area tree, how many of its zones the NLO record lists as
 * affected, keyed by area href. The NLO record is read once per helper instance, and
 * getNLOAffectedShadesCount recurses from every root area, filling the map as it goes.
 */
package com.dradalor.mmw.helper.nlo

import com.dradalor.mmw.R
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.NLO
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.strategy.Area.AreaStrategyFactory

class NLOAreaHelper {

    private val nlo = NLO.load()

    private fun countAffectedShadesInLeafArea(area: Area): Int {
        var affectedShadesCount = 0
        if (nlo != null)
            for (zone in area.zones)
                if (zone.href != null && Utils.hasZoneInAffectedResource(nlo, zone.href))
                    affectedShadesCount++
        return affectedShadesCount
    }

    /**
     * Only leaf areas count their zones; a parent gets the sum of its children, e.g. leaves with 2
     * and 1 give the parent 3, and every area with an href gets an entry.
     */
    private fun getAreaNLOAffectedShadesCountHelper(affectedShadeAreaCount: MutableMap<String, Int>, area: Area): Int {
        var count = 0
        if (area.childAreas.isNotEmpty()) for (childArea in area.childAreas) count += getAreaNLOAffectedShadesCountHelper(affectedShadeAreaCount, childArea)
        else count += countAffectedShadesInLeafArea(area)

        if (area.href != null)
            affectedShadeAreaCount[area.href!!] = count
        return count
    }

    fun getNLOAffectedShadesCount(): Map<String, Int> {
        val affectedShadeCountMap = HashMap<String, Int>()

        // No project means no root areas and an empty map.
        val allRootAreas = Project.load()?.let { AreaStrategyFactory.getStrategy(it).loadRootAreas() } ?: listOf()
        for (rootArea in allRootAreas)
            getAreaNLOAffectedShadesCountHelper(affectedShadeCountMap, rootArea)

        return affectedShadeCountMap
    }

    fun getResAreaSubtitle() = R.plurals.lbl_shade_count
}
