/*
 * Looks up an area by identifier through AreaRepo and lists its children according to leaf status:
 * a non-leaf area yields child areas, and a leaf area yields its lights. Both methods throw
 * IllegalArgumentException when the area is not found or has the wrong leaf status, so callers
 * must choose the method that matches isLeaf. Transformers default to new instances but can be
 * passed in.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.repository

import com.dradalor.mmw.common.enums.ZoneControlTypeEnum
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaNodeAdapter
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.HrefIdentifier
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.ZonePropertyAdapter
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.transformer.AreaNodeTransformer
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.transformer.ZonePropertyNodeTransformer

class NavControlRepo(
        private val areaRepo: AreaRepo
) {
    suspend fun getAreaChildrenAreas(
            areaIdentifier: HrefIdentifier,
            transformer: AreaNodeTransformer = AreaNodeTransformer()
    ): List<AreaNodeAdapter> {
        // A null lookup becomes an exception, so an empty result always means the area exists but
        // has no children.
        val areaNode = areaRepo.getArea(areaIdentifier.identifier)
            ?: throw IllegalArgumentException("failed to get area: ${areaIdentifier.identifier}")
        // Only non-leaf areas carry child-area data; calling this on a leaf throws instead of
        // returning an empty list.
        if (areaNode.isLeaf) {
            throw IllegalArgumentException("area must be non-leaf: $areaNode")
        }
        val references = areaRepo.getNonLeafAreaData(areaNode)
        return references.map { transformer.transform(it) }
    }

    suspend fun getAreaChildrenLights(
        areaIdentifier: HrefIdentifier,
        transformer: ZonePropertyNodeTransformer = ZonePropertyNodeTransformer()
    ): List<ZonePropertyAdapter> {
        val areaNode = areaRepo.getArea(areaIdentifier.identifier)
            ?: throw IllegalArgumentException("failed to get area: ${areaIdentifier.identifier}")
        // This is the reverse of the check in getAreaChildrenAreas, because lights are read only
        // from leaf areas.
        if (!areaNode.isLeaf) {
            throw IllegalArgumentException("area must be leaf: $areaNode")
        }
        val zonePropertyNodes = areaRepo.getLeafAreaData(areaNode)
        // Lights whose control type is not supported in lighting designer mode are dropped before
        // transforming, so the result can be shorter than the full light list.
        return areaRepo.getAllLights(zonePropertyNodes).filter {
                ZoneControlTypeEnum.isSupportedInLightingDesignerMode(
                    it.controlType
                )
            }.map { transformer.transform(it) }
    }
}
