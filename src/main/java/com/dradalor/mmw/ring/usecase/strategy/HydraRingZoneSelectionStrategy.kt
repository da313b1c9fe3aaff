/*
 * Supplies ring zone choices for one fixed area as a single untitled section of gallery items
 * built from that area's lights, with the night-only restriction and saving both turned off.
 */
package com.dradalor.mmw.ring.usecase.strategy

import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.helper.GalleryItemViewModelHelper
import com.dradalor.mmw.repositories.AreaRepo

class HydraRingZoneSelectionStrategy(
    private val area: Area,
    private val areaRepo: AreaRepo,
) : IRingZoneSelectionStrategy {

    override suspend fun getZonesByArea(): Map<SectionViewModel<*>, List<GalleryItemViewModel>> {

        // No title is set on the section, and the map always holds this one key, even with an
        // empty list when the area has no lights.
        val sections: Map<SectionViewModel<*>, List<GalleryItemViewModel>> = mapOf(SectionViewModel<Any>() to
                areaRepo.getAllLights(area).map { GalleryItemViewModelHelper.getGalleryItemViewModel(it) }
        )

        return sections
    }

    override fun shouldShowOnlyAtNight(): Boolean = false

    override fun shouldAllowSave(): Boolean = false
}
