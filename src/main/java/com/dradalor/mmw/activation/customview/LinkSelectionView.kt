/*
 * Shows a modal dialog for picking one link from a live list attribute with radio buttons.
 * LinkSelectionDialog builds the dialog frame and title, then passes the links attribute of the
 * given CcaLinkSelectionLAG to RenderList. RenderList observes the attribute's selected index and
 * draws one row per list entry. Tapping a row writes that index back through the attribute, and
 * recomposition then marks the row selected. Dismissing the dialog only reports false through the
 * showDialog callback, so the caller decides whether it stays on screen.
 */
package com.dradalor.mmw.activation.customview

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.ExperimentalUnitApi
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.collectAsState
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.readable
import com.dradalor.unifiedbackend.activation.cca.linksActivation.lag.CcaLinkSelectionLAG
import com.dradalor.unifiedbackend.lag.common.RowSelectionLAG
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.utility.L10n

/**
 * The activity is used only to resolve the activated label string. showDialog is the caller's
 * visibility switch and is called with false on dismiss.
 */
class LinkSelectionView(private val activity:Activity,
                        private val showDialog:(Boolean)->Unit) {

    @Composable
    @ExperimentalUnitApi
    fun LinkSelectionDialog(ccaLinkSelectionLAG: CcaLinkSelectionLAG) {
        // A Compose Dialog stays shown while it is in composition, so a back press or outside tap
        // closes it only if the caller stops calling this composable after receiving false.
        Dialog(onDismissRequest = {
            showDialog(false)
        },
            properties = DialogProperties(dismissOnBackPress = true)
        ) {
            Surface(
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.secondaryContainer,
            ) {
                // Sized to 80 percent of the available height, so a long link list scrolls inside
                // the LazyColumn instead of stretching the dialog.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = dimensionResource(id = R.dimen.margin_size))
                        .fillMaxHeight(0.8f),
                    contentAlignment = Alignment.TopCenter
                ) {
                    Column(
                        modifier = Modifier
                            .padding(dimensionResource(R.dimen.margin_size)),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = L10n.titleSelectCcaLink(),
                            modifier = Modifier
                                .padding(start = dimensionResource(id = R.dimen.half_margin_size)),
                            color = MaterialTheme.colorScheme.onSecondaryContainer,
                            style = MaterialTheme.typography.labelLarge
                        )

                        // Only the links attribute is rendered here; any other state on the LAG is
                        // not read by this dialog.
                        RenderList(ccaLinkSelectionLAG.links)
                    }
                }
            }
        }
    }

    @ExperimentalUnitApi
    @Composable
    fun <T> RenderList(listAttribute: ListAttribute<RowSelectionLAG, T>){
        // The first lambda maps the attribute's value to the selected index, with null becoming 0.
        // So when nothing is chosen yet, row 0 shows as selected. The second lambda forwards an
        // index to select. The readable block receives that index as selectedItem, plus data and
        // input from its scope.
        listAttribute.collectAsState(
            { it.value ?: 0 },
            { select(it) }
        ).value.readable { selectedItem ->
            val list = data.list
            // Rows are composed lazily and scroll within the Box height set above.
            LazyColumn{
                // Each row compares its position with selectedItem. A click anywhere on the row
                // calls listAttribute.select(index) directly. For example, tapping the third row
                // selects index 2 and recomposes with that radio on.
                itemsIndexed(list) { index, uiAttributeItem ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .selectable(
                                selected = (selectedItem == index),
                                onClick = {
                                    listAttribute.select(index)
                                }
                            )
                            .padding(vertical = dimensionResource(id = R.dimen.half_margin_size)),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The button's own tap goes through input from the readable scope, not
                        // through listAttribute.select; when input is null the lambda does
                        // nothing. The first positional colour is the selected colour, and the
                        // disabled variants use the same colours at half alpha.
                        RadioButton(
                            selected = (selectedItem == index),
                            onClick = { input?.invoke(index) },
                            colors = RadioButtonDefaults.colors(
                                MaterialTheme.colorScheme.primary,
                                unselectedColor = MaterialTheme.colorScheme.secondary,
                                disabledSelectedColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
                                disabledUnselectedColor = MaterialTheme.colorScheme.secondary.copy(alpha = 0.5f)
                            )
                        )

                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = dimensionResource(id = R.dimen.half_margin_size)),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The title is drawn in medium body text in the container's foreground
                            // colour.
                            RenderTextWithValue(
                                uiAttributeItem.title,
                                MaterialTheme.typography.bodyMedium.copy(
                                    color = MaterialTheme.colorScheme.onSecondaryContainer)
                            )
                            // The subtitle uses smaller secondary-coloured text, and the localized
                            // activated label is passed as an extra argument to
                            // RenderTextWithValue.
                            RenderTextWithValue(
                                uiAttributeItem.subtitle,
                                MaterialTheme.typography.bodySmall.copy(
                                    color = MaterialTheme.colorScheme.secondary),
                                activity.getString(R.string.lbl_activated)
                            )

                        }
                    }
                }
            }
        }
    }
}
