/*
 * Shows the given area scenes as buttons in a two-column grid, marks the one whose identifier
 * matches the selection, and makes every button unclickable while an action runs or once it has
 * finished.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaSceneNodeAdapter

@Composable
fun AreaSceneButtonsGrid(
    areaScenes: List<AreaSceneNodeAdapter>?,
    selectedAreaScene: AreaSceneNodeAdapter?,
    useBorders: Boolean = true,
    isActionOccurring: Boolean = false,
    isActionFinished: Boolean = false,
    onSelect: (AreaSceneNodeAdapter) -> Unit
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2)
    ) {
        // A null list gives an empty grid. With no selection, no button is selected, and while an
        // action runs every button is unfocused.
        items(areaScenes ?: emptyList()) { areaScene ->
            AreaSceneButton(
                isSelected = selectedAreaScene?.identifier == areaScene.identifier,
                isClickable = (!isActionOccurring && !isActionFinished),
                isUnfocused = (selectedAreaScene?.identifier != areaScene.identifier && isActionOccurring),
                sceneName = areaScene.name,
                useBorders = useBorders
            ) {
                // Hands this cell's own scene back to the caller.
                onSelect(areaScene)
            }
        }
    }
}
