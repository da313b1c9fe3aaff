/*
 * Shows the scenes of the area currently selected in the activity-scoped AreaHierarchyViewModel
 * and lets the user activate one from a bottom sheet. The UI is a ComposeView holding a header
 * with the area's name, a grid of scene buttons fed by the view model's areaScenes LiveData, and a
 * zone button. The chosen scene is kept both in local Compose state, which drives the grid's
 * highlight, and in the view model's lastAreaSceneNode, which is cleared each time the view is
 * created. The view model's selectedAreaNode must already be a ScopeNode when the sheet opens.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dradalor.mmw.R
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ScopeNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaSceneNodeAdapter
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.AreaHierarchyViewModel
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.AreaSceneButtonsGrid
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.HeaderSubheader
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables.ZoneEditsButton

class AreaSceneSelectionBottomSheetFragment: BottomSheetDialogFragment() {
    /**
     * activityViewModels shares one instance with the host activity, so the area and scenes chosen
     * there are read here.
     */
    private val areaHierarchyViewModel: AreaHierarchyViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            // Make sure the last scene is null
            areaHierarchyViewModel.lastAreaSceneNode = null
            setContent {
                // The cast requires selectedAreaNode to hold a ScopeNode at composition time.
                val selectedAreaNode = areaHierarchyViewModel.selectedAreaNode as ScopeNode
                Box(modifier = Modifier
                    .padding(dimensionResource(R.dimen.soc_padding_normal))
                    .defaultMinSize(minWidth = 0.dp, minHeight = dimensionResource(R.dimen.soc_padding_large)),
                    contentAlignment = Alignment.TopStart
                )
                {
                    // Stacks the header, the scene grid and the zone button; the zone button
                    // enters the same area named in the header.
                    Column {
                        HeaderSubheader(
                            title = selectedAreaNode.name,
                            subTitle = stringResource(R.string.lbl_title_preview_scenes_header)
                        )

                        // remember keeps the selection across recompositions; it starts from
                        // lastAreaSceneNode, which was just set to null, so the grid opens with no
                        // scene highlighted.
                        var selectedAreaSceneNode: AreaSceneNodeAdapter? by remember {
                            mutableStateOf(
                                areaHierarchyViewModel.lastAreaSceneNode as AreaSceneNodeAdapter?
                            )
                        }
                        // observeAsState gives null until the LiveData has a value. Each selection
                        // updates the highlight, records the scene in the view model, then
                        // activates it.
                        AreaSceneButtonsGrid(
                            areaScenes = areaHierarchyViewModel.areaScenes.observeAsState().value,
                            selectedAreaScene = selectedAreaSceneNode,
                            onSelect = { newAreaSceneNode: AreaSceneNodeAdapter ->
                                selectedAreaSceneNode = newAreaSceneNode
                                areaHierarchyViewModel.lastAreaSceneNode = newAreaSceneNode

                                // Activate the selected scene
                                areaHierarchyViewModel.activateAreaScene(newAreaSceneNode)
                            }
                        )

                        // ZONE button
                        ZoneEditsButton { areaHierarchyViewModel.enterArea(selectedAreaNode) }
                    }
                }
            }
        }
    }
}
