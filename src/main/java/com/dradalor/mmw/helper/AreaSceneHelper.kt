/*
 * Turns area scenes and preset assignments into selection row view models, and checks lists of
 * such rows. Conversion builds unchecked rows keyed by each scene's href. Loading builds checked
 * rows from stored assignments. The three predicates scan a row list that may be null, looking for
 * checked scene rows or lighting zone rows.
 */
package com.dradalor.mmw.helper

import androidx.annotation.NonNull
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel
import com.dradalor.mmw.adapter.viewmodel.ProgrammingSelectionRowViewModel.AreaSceneRowViewModel
import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.AreaScene
import com.dradalor.mmw.datastore.dao.generated.AreaSceneAssignment
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.helper.programminghelper.SceneProgrammingHelper
import com.dradalor.model.interfaces.IPresetAssignment
import com.dradalor.uicomponents.adaptors.BaseExpandableRecyclerAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

object AreaSceneHelper {

    @JvmStatic
    fun convertAreaScenesToViewModels(areaScenes: List<AreaScene>): List<ProgrammingSelectionRowViewModel> {
        val viewModels: MutableList<ProgrammingSelectionRowViewModel> = ArrayList(areaScenes.size)
        for (script in areaScenes) {
            // Rows start with an empty, unchecked assignment model, and a scene with a null href
            // makes requireNotNull throw IllegalArgumentException.
            val viewModel = AreaSceneRowViewModel(
                    requireNotNull(script.href),
                    script.name,
                    CommonCheckableViewModel<IPresetAssignment>()
            )
            viewModels.add(viewModel)
        }
        return viewModels
    }

    /**
     * A null list counts as no selection and returns false.
     */
    @JvmStatic
    fun hasAreaSceneSelection(modelList: List<BaseExpandableRecyclerAdapter.GroupViewModel<*>>?): Boolean {
        return modelList?.any { it is AreaSceneRowViewModel && it.presetAssignment.isChecked } ?: false
    }

    /**
     * True only for a checked row whose zone item is a Zone that ZoneHelper treats as lighting;
     * unlike the next check, the row must be checked.
     */
    @JvmStatic
    fun hasLightingCustomSelection(modelList: List<BaseExpandableRecyclerAdapter.GroupViewModel<*>>?): Boolean {
        return modelList?.any { it is ZoneProgrammingModel && it.presetAssignment.isChecked && it.zoneViewModel.item is Zone && ZoneHelper.isLightingZone(it.zoneViewModel.item as Zone) } ?: false
    }

    /**
     * Uses the same zone test as above but ignores the checked state, so it reports whether any
     * lighting zone could be programmed at all.
     */
    @JvmStatic
    fun hasLightingZonesToProgram(modelList: List<BaseExpandableRecyclerAdapter.GroupViewModel<*>>?): Boolean {
        return modelList?.any { it is ZoneProgrammingModel && it.zoneViewModel.item is Zone && ZoneHelper.isLightingZone(it.zoneViewModel.item as Zone) } ?: false
    }

    /**
     * Every row uses presetHref as its href and an empty name, whatever the assignment is; an
     * empty list means no stored assignment matched.
     */
    @JvmStatic
    @NonNull
    fun loadAreaSceneViewModels(@NonNull leafArea: Area, presetHref: String, assignableResourceHrefs: List<String>): List<AreaSceneRowViewModel> {
        // Only assignments whose href is assignable become checked rows
        val combinedPresets = AreaSceneAssignment.loadAll(Preset.load(presetHref), leafArea)
                .filter { it.href in assignableResourceHrefs }
                .map {
                    val viewModel = CommonCheckableViewModel<IPresetAssignment>()
                    viewModel.setData(SceneProgrammingHelper.getPresetAssignment(it))
                    viewModel.setChecked(true)
                    AreaSceneRowViewModel(presetHref, "", viewModel)
                }
        return combinedPresets
    }
}
