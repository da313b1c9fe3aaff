/*
 * Sorts areas by their count in a map of collapsed parent counts, lowest first.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.leap.common.model.Area

private class AreaCountComparator(
    private val collapsedParentCounts: Map<Area, Int>
) : Comparator<Area> {
    override fun compare(a: Area, b: Area): Int {
        val countA: Int? = collapsedParentCounts[a]
        val countB: Int? = collapsedParentCounts[b]
        // An area missing from the map yields null, which compareValues ranks before any count.
        return compareValues(countA, countB)
    }
}
