/*
 * Shows a full-screen overlay for choosing an area scene and saving to it, or a failure view with
 * retry when saving fails. The chosen scene lives in local remembered state, while the progress,
 * completion and error flags come from the caller. That state object itself is handed to onSave,
 * so the caller can read or clear the choice. Cancel and "don't retry" both clear the choice
 * before calling onClose.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.datamodel.AreaSceneNodeAdapter

@Composable
fun SaveProgrammingAreaSceneSelection(
    areaScenes: List<AreaSceneNodeAdapter>?,
    isSaveInProgress: Boolean,
    saveCompleted: Boolean,
    saveError: Boolean,
    onClose: () -> Unit,
    onSave: (MutableState<AreaSceneNodeAdapter?>) -> Unit,
) {
    // Starts with nothing chosen. It is declared above the saveError branch, so switching to the
    // error view and back keeps the choice, and a retry saves to the same scene.
    val selectedAreaScene = remember { mutableStateOf<AreaSceneNodeAdapter?>(null) }

    // The overlay swallows clicks so they do not reach the content underneath
    Box(modifier = Modifier
        .fillMaxSize()
        .background(colorResource(id = R.color.soc_save_overlay_light_transparent))
        .background(colorResource(id = R.color.soc_save_overlay_dark_transparent))
        .padding(dimensionResource(id = R.dimen.soc_padding_normal))
        .clickable(interactionSource = MutableInteractionSource(), indication = null) {  }) {
        // The error view fully replaces the selection view: while saveError is true, the grid and
        // the Save button are not composed.
        if(!saveError) {
            Column {
                Text(
                    text = stringResource(id = R.string.lbl_scene_save_levels),
                    modifier = Modifier.padding(
                        start = dimensionResource(id = R.dimen.soc_padding_normal),
                        top = dimensionResource(id = R.dimen.soc_padding_medium),
                        bottom = dimensionResource(id = R.dimen.soc_padding_medium)
                    ),
                    color = colorResource(id = R.color.soc_color_white),
                    fontSize = dimensionResource(id = R.dimen.soc_text_normal).value.sp
                )
                // Weight without fill lets the grid shrink to its content yet never grow past the
                // leftover height, so the button row below stays on screen even with many scenes.
                Column(Modifier.weight(1f, fill = false)) {
                    // The grid reports taps through onSelect. Writing the state recomposes this
                    // screen, which reveals the Save button once a scene is chosen.
                    AreaSceneButtonsGrid(
                        areaScenes = areaScenes,
                        selectedAreaScene = selectedAreaScene.value,
                        isActionOccurring = isSaveInProgress,
                        isActionFinished = saveCompleted,
                        onSelect = { sceneSelected ->
                            selectedAreaScene.value = sceneSelected
                        }
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The divider shows only while idle, so it is hidden both during a save and
                    // after it completes. The choice is cleared first so a later display of this
                    // overlay starts with nothing chosen.
                    SimpleTextButtonNoOutline(
                        text = stringResource(R.string.btn_title_cancel),
                        isSelected = isSaveInProgress,
                        hasShowDivider = !isSaveInProgress && !saveCompleted,
                        onClick = {
                            selectedAreaScene.value = null
                            onClose()
                        }
                    )
                    // The fixed-width slot stays even when the button inside is hidden, so Cancel
                    // keeps the same position whether or not Save is shown.
                    Box(modifier = Modifier.width(dimensionResource(id = R.dimen.soc_button_save_to_width))) {
                        // Stays visible during and after a save even if nothing is chosen, so the
                        // in-progress and completed states are not lost. For example, once
                        // saveCompleted is true the label reads Saved.
                        if (selectedAreaScene.value != null ||
                            isSaveInProgress ||
                            saveCompleted) {
                            // The caller receives the MutableState, not its value, so it reads the
                            // chosen scene at click time.
                            ActionButton(
                                buttonLabel = if (saveCompleted) stringResource(R.string.btn_title_saved) else stringResource(R.string.btn_title_save),
                                isActionInProgress = isSaveInProgress,
                                isActionCompleted = saveCompleted,
                                onClick = {
                                    onSave(selectedAreaScene)
                                }
                            )
                        }
                    }
                }
            }
        } else {
            // The upper column takes all remaining height, which pushes the retry buttons to the
            // bottom of the overlay.
            Column(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    // The fixed dp spacers set the vertical layout of the icon, header and
                    // description, and they do not scale with the dimension resources.
                    Box(modifier = Modifier.height(150.dp))
                    Image(
                        painter = painterResource(id = R.drawable.soc_red_error_circle),
                        contentDescription = stringResource(id = R.string.lbl_saving_error),
                        modifier = Modifier.size(dimensionResource(id = R.dimen.soc_icon_medium)),
                    )
                    Box(modifier = Modifier.height(30.dp))
                    Text(
                        text = stringResource(R.string.lbl_failed_transfer_header),
                        color = colorResource(id = R.color.soc_color_white),
                        fontSize = dimensionResource(R.dimen.soc_drawer_large_header).value.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Box(modifier = Modifier.height(20.dp))
                    Text(
                        text = stringResource(R.string.lbl_failed_to_save_area_scene_programming_description),
                        color = colorResource(id = R.color.soc_color_white),
                        fontSize = dimensionResource(R.dimen.soc_text_normal).value.sp,
                        textAlign = TextAlign.Center
                    )
                }

                Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    // A corner size of 50 percent of the height rounds the ends fully, giving a
                    // pill-shaped outline. Taps produce no ripple.
                    Box(
                        modifier = Modifier
                            .padding(dimensionResource(id = R.dimen.soc_padding_normal))
                            .height(dimensionResource(id = R.dimen.soc_button_row_height))
                            .width(dimensionResource(id = R.dimen.soc_button_save_to_width))
                            .border(
                                border = BorderStroke(
                                    dimensionResource(id = R.dimen.soc_border_thin),
                                    color = colorResource(id = R.color.soc_button_outline_color)
                                ),
                                shape = RoundedCornerShape(50)
                            )
                            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                                // Passes the same remembered state, so the retry saves to the
                                // scene chosen before the failure.
                                onSave(selectedAreaScene)
                            }
                    ) {
                        Text(text = stringResource(id = R.string.btn_title_retry), Modifier.align(Alignment.Center), color = colorResource(
                            id = R.color.soc_color_white
                        ), fontSize = dimensionResource(id = R.dimen.soc_text_normal).value.sp)
                    }
                    // Clears the choice and closes, the same as Cancel in the selection view.
                    SimpleTextButtonNoOutline(
                        text = stringResource(R.string.btn_title_dont_retry),
                        onClick = {
                            selectedAreaScene.value = null
                            onClose()
                        }
                    )
                    // Leaves space under the last button so it does not sit on the bottom edge.
                    Box(modifier = Modifier.height(30.dp))
                }
            }
        }
    }
}
