/*
 * Renders a bottom-sheet style panel for one area, with a header showing the area's name, a grid
 * of that area's scene buttons and a zone-edits button at the bottom. The caller owns the
 * selection through a MutableState. This composable only reads it to highlight the grid and
 * reports clicks back through the callbacks. Vertical drags on the panel are added into a
 * remembered Animatable offset, using a coroutine scope tied to this composition.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.R
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ScopeNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaSceneNodeAdapter
import kotlinx.coroutines.launch

@Composable
fun AreaScenesDrawer(
    currentArea: ScopeNode,
    areaScenesForCurrentArea: List<AreaSceneNodeAdapter>?,
    currentSelectedAreaScene: MutableState<AreaSceneNodeAdapter?>,
    onAreaSceneButtonClick: (AreaSceneNodeAdapter) -> Unit,
    onZoneEditsButtonClick: () -> Unit,
    hideDrawer: () -> Unit,
    screenHeight: Float
) {
    // Resolved here as Dp so the graphics layer lambda can convert it to pixels with its own
    // density.
    val cardCornerRadius = dimensionResource(id = R.dimen.card_corner_radius)

    // The scope is cancelled when the drawer leaves the composition, so pending snapTo calls from
    // drag events do not outlive it.
    val composableScope = rememberCoroutineScope()
    // Remembered so the added-up drag offset survives recomposition. It restarts at zero each time
    // the drawer enters the composition.
    val deltaYOffset = remember { Animatable(0f) }
    Box(
        Modifier
            .graphicsLayer {
                // Clipping to this shape rounds only the top corners, as for a sheet rising from
                // the bottom edge.
                shape = RoundedTopCornersForSheetShape(cardCornerRadius.toPx())
                clip = true
            }
            .fillMaxWidth()
            .background(colorResource(id = R.color.soc_color_white))
            .clipToBounds()
            .padding(top = dimensionResource(id = R.dimen.soc_padding_medium_medium))
            .draggable(
                rememberDraggableState { delta ->
                    composableScope.launch {
                        // Dragging vertically
                        val prev = deltaYOffset.value
                        // snapTo suspends, hence the launch. Each drag event adds its pixel delta
                        // to the running total, so deltas of -12 and -8 leave the offset at -20.
                        deltaYOffset.snapTo((prev + delta))
                    }
                },
                Orientation.Vertical,
                enabled = true
            ),
        Alignment.TopStart,
    ) {
        Column(
            Modifier
                .padding(dimensionResource(id = R.dimen.soc_padding_normal))
                .defaultMinSize(
                    minWidth = 0.dp,
                    minHeight = dimensionResource(id = R.dimen.soc_padding_large)
                ),
            Arrangement.Top,
            Alignment.Start
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = dimensionResource(id = R.dimen.soc_padding_medium_large),
                        end = dimensionResource(id = R.dimen.soc_padding_medium_large)
                    ),
                Arrangement.Top,
                Alignment.CenterHorizontally,
            ) {
                /*Sheet Handle Invisible placeholder*/
            }
            // The cap is 70% of screenHeight taken as dp. A screenHeight of 800 allows at most
            // 560.dp for the header, grid and list together.
            Column(
                Modifier.heightIn(
                    min = 0.dp,
                    max = (screenHeight * 0.7f).dp
                ),
                Arrangement.Top,
                Alignment.Start
            ) {
                HeaderSubheader(
                    title = currentArea.name,
                    subTitle = stringResource(id = R.string.lbl_title_preview_scenes_header)
                )
                // Reading currentSelectedAreaScene.value here means a change by the caller
                // recomposes the grid with the new highlight.
                AreaSceneButtonsGrid(
                    areaScenes = areaScenesForCurrentArea,
                    selectedAreaScene = currentSelectedAreaScene.value,
                    onSelect = { button -> onAreaSceneButtonClick(button) }
                )

                val list: List<Unit> = listOf(Unit) // Single placeholder item with no content
                LazyColumn {
                    items(list) {
                    }
                }
            }
            // Placed after the height-capped column, so the zone-edits button sits below the
            // scenes section.
            Column(Modifier) {
                ZoneEditsButton(onZoneEditsButtonClick = { onZoneEditsButtonClick() })
            }
        }
    }
}
