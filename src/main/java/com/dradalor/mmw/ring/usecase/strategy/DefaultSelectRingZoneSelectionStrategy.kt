/*
 * Turns the repository's lights-by-area map into titled picker sections holding gallery items, one
 * section per area that has lights, and reports that this selection is night-only and can be
 * saved.
 */
package com.dradalor.mmw.ring.usecase.strategy

import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.helper.GalleryItemViewModelHelper
import com.dradalor.mmw.repositories.AreaRepo

class DefaultSelectRingZoneSelectionStrategy(
    private val orphanAreaName: String,
    private val areaRepo: AreaRepo,
) : IRingZoneSelectionStrategy {

    /**
     * If no area has any lights, every entry is filtered out and the result is an empty map.
     */
    override suspend fun getZonesByArea(): Map<SectionViewModel<*>, List<GalleryItemViewModel>> {

        val lightsByArea = areaRepo.getAllLightsByArea()

        /** Drop areas without lights, then build one section per area; root-area lights use the orphan area name. */
        val sections: Map<SectionViewModel<*>, List<GalleryItemViewModel>> = lightsByArea
            .filter { !it.value.isNullOrEmpty() }
            .mapKeys { (area, _) ->
                SectionViewModel<Any>().apply {
                    title = if (area.isRoot) orphanAreaName else area.name
                }
            }
            .mapValues { (_, lights) ->
                lights.map { GalleryItemViewModelHelper.getGalleryItemViewModel(it) }
            }

        return sections
    }

    /**
     * Both flags are the opposite of the Hydra strategy's, which turns off the night restriction
     * and saving.
     */
    override fun shouldShowOnlyAtNight(): Boolean = true

    override fun shouldAllowSave(): Boolean = true
}
