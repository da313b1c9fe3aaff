/*
 * Specialises device area selection for NLO. Areas are read from the loaded project's root area
 * and turned into tree nodes by an NLO-aware transformer. An area counts as selectable only if at
 * least one of its zones passes NloHelper.isZoneNLOCompatible, and leaves return no gallery items.
 */
package com.dradalor.mmw.strategy.nestedareaselection

import android.content.Context
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.adapter.viewmodel.transformer.NLOAreaViewModelTransformer
import com.dradalor.mmw.common.helper.AreaViewModelTransformer
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.nlo.NLOAreaHelper
import com.dradalor.mmw.helper.nlo.NloHelper
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider

class NLOAreasSelectionStrategy(appContext: Context, areaRepo: AreaRepo, private val nloAreaHelper: NLOAreaHelper, dispatcher: DispatcherProvider = DefaultDispatcherProvider) :
    DeviceAreasSelectionStrategy(appContext, areaRepo, dispatcher) {

    /**
     * This is a getter, so each read builds a new transformer.
     */
    override val transformer: AreaViewModelTransformer<NestedAreaViewModel>
        get() = NLOAreaViewModelTransformer(nloAreaHelper)

    override suspend fun loadAreas(): List<Area> {
        // The !! throws if no project is loaded, so a project must exist before areas load.
        val project = Project.load()!!
        val rootArea = project.area
        // Fills the tree in place, so the children returned below are loaded, while the root
        // itself is left out.
        areaRepo.deepLoadAreas(rootArea)
        return rootArea.childAreas
    }

    /**
     * The area is ignored, so every area gets the same "nothing to select" text.
     */
    override fun getErrorMessage(area: NestedAreaViewModel) =
        String.format(
            appContext.getString(R.string.lbl_nothing_to_select),
            appContext.getString(R.string.tab_title_shades)
        )

    override fun hasSelectableItems(area: NestedAreaViewModel): Boolean {
        if (area.area.zones.isNullOrEmpty()) return false
        area.area.zones.forEach {
            if (NloHelper.isZoneNLOCompatible(it)) {
                return true
            }
        }
        return false
    }

    override suspend fun fetchLeafAreaData(leaf: NestedAreaViewModel): List<GalleryItemViewModel> = emptyList()
}
