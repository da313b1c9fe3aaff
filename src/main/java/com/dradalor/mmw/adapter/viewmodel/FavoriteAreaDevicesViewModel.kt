/*
 * Expandable group of gallery items whose expanded state is written to user preferences on every
 * change.
 */
package com.dradalor.mmw.adapter.viewmodel

import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter

data class FavoriteAreaDevicesViewModel(val name: String, val devices: List<GalleryItemViewModel>, val expanded: Boolean) : BaseExpandableRecyclerAdapter.GroupViewModel<AreaDevicesViewModel>() {

    /**
     * Runs the persisting setter at construction, so creating the model also stores its initial
     * state.
     */
    init {
        setExpanded(expanded)
    }

    override fun setExpanded(expanded: Boolean) {
        super.setExpanded(expanded)
        // Loads the preference entity, updates the flag and inserts it back.
        val preferenceEntity = UserPreferenceEntity.load()
        preferenceEntity.setIsFavoritesExpanded(expanded)
        preferenceEntity.insert()
    }
}
