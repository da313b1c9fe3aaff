package com.dradalor.mmw.ring.usecase.strategy

import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel

/**
 * Context-specific behavior for ring zone selection.
 *
 * - Data source for the selectable zones, grouped by section
 * - Whether to show only at night
 * - Whether the selection can be saved
 */
interface IRingZoneSelectionStrategy {
    /**
     * Each key is a section header and its value holds the items listed under that section.
     */
    suspend fun getZonesByArea(): Map<SectionViewModel<*>, List<GalleryItemViewModel>>
    fun shouldShowOnlyAtNight(): Boolean
    fun shouldAllowSave(): Boolean
}
