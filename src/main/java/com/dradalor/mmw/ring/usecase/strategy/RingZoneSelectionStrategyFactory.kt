package com.dradalor.mmw.ring.usecase.strategy

import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.repositories.AreaRepo

class RingZoneSelectionStrategyFactory {

    /**
     * Choose the correct strategy based on the product type.
     *
     * If [project] is Hydra -> HydraRingZoneSelectionStrategy for [area]; [area] must not be null
     * Else -> DefaultSelectRingZoneSelectionStrategy(orphanAreaName); [orphanAreaName] must not be null
     *
     * Throws IllegalArgumentException when the required value is null.
     */
    fun getStrategy(
        project: Project,
        area: Area?,
        orphanAreaName: String?,
        areaRepo: AreaRepo,
    ): IRingZoneSelectionStrategy {
        // A Hydra project lists the lights of a single area, and any other project lists every
        // area that has lights.
        return if (ProductHelper.isHydra(project)) {
            // Throws IllegalArgumentException when area is null. It also smart-casts area to
            // non-null for the constructor below.
            requireNotNull(area)
            HydraRingZoneSelectionStrategy(
                area = area,
                areaRepo = areaRepo
            )
        } else {
            // Throws IllegalArgumentException when orphanAreaName is null. Lights in the root area
            // use it as their section title.
            requireNotNull(orphanAreaName)
            DefaultSelectRingZoneSelectionStrategy(
                orphanAreaName = orphanAreaName,
                areaRepo = areaRepo
            )
        }
    }
}
