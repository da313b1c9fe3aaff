/*
 * Turns an area list and per-leaf preset assignments into a map of AreaProgrammingSummary objects
 * linked as a parent-child tree. getAreaProgrammingSummary makes one summary per area href and
 * attaches it to its parent's summary. toAreaProgrammingSummary then sets light, shade and other
 * counts on the leaf entries by matching each assignment to a zone. Parent totals come from the
 * summaries' own roll-up getters.
 */
package com.dradalor.unifiedbackend.programmingSummary

import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.model.Zone
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.presetAssignment.IPresetAssignment

class ProgrammingSummaryTransformer {
    // returns a map of AreaHref to an AreaProgrammingSummary.
    fun getAreaProgrammingSummary(areas: List<IAreaSummary>): Map<AreaHref, AreaProgrammingSummary> {
        val areaWiseSummary: LinkedHashMap<AreaHref, AreaProgrammingSummary> = LinkedHashMap()
        areas.forEach {
            // getOrPut lets a parent listed after its child reuse the entry created when the child
            // was attached, so input order does not matter. A parent href missing from the list
            // still gets an entry.
            val areaProgrammingSummary = areaWiseSummary.getOrPut(it.href) { AreaProgrammingSummary() }
            it.parent?.href?.let { parentHref ->
                areaWiseSummary.getOrPut(parentHref) {
                    AreaProgrammingSummary()
                }.addChild(areaProgrammingSummary)
            }
        }
        return areaWiseSummary
    }

    fun toAreaProgrammingSummary(
        areaData: List<IAreaSummary>,
        zones: List<Zone>,
        leafAreaPresetAssignments: Map<AreaHref, List<IPresetAssignment>>
    ): Map<AreaHref, AreaProgrammingSummary> {

        val areaWiseProgrammingSummary = getAreaProgrammingSummary(areaData)
        leafAreaPresetAssignments.forEach { entry ->
            var numberOfLights = 0
            var numberOfShades = 0
            var numberOfOthers = 0
            // An assignment whose resource href matches no zone is not counted at all. Matching
            // compares the string forms of the hrefs, and the first matching zone wins.
            entry.value.forEach { presetAssignment ->
                zones.takeIf {
                    it.isNotEmpty()
                }?.firstOrNull {
                    it.href.toString() == presetAssignment.assignableResourceHref.toString()
                }?.let { zone ->
                    when {
                        zone.isLight() -> numberOfLights++
                        zone.isShade() -> numberOfShades++
                        else -> numberOfOthers++
                    }
                }
            }
            // Keys with no entry in the area map are skipped.
            areaWiseProgrammingSummary[entry.key]?.apply {
                this.numberOfLights = numberOfLights
                this.numberOfShades = numberOfShades
                this.numberOfOthers = numberOfOthers
            }
        }
        return areaWiseProgrammingSummary
    }
}
