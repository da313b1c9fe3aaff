/*
 * Shows a scrollable fade-time settings screen: two expandable pickers bound to the on and off
 * value lists of the given FadeSettingsLAG, then three instruction texts. The expansion state of
 * both pickers is held in local remembered state and changed only by their toggle lambdas. Each
 * toggle flips its own flag and clears the other, so at most one picker is open at a time.
 * Horizontal dividers separate the pickers and the text block.
 */
package com.dradalor.mmw.devicesettings.fadesettings.view.customview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.ExperimentalUnitApi

import com.dradalor.mmw.R
import com.dradalor.mmw.view.ExpandablePickerView
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.unifiedbackend.fadesettings.lag.FadeSettingsLAG
import com.dradalor.unifiedbackend.utility.L10n

/**
 * All content sits in a single LazyColumn item, so the pickers and texts are composed together
 * rather than lazily row by row.
 */
@ExperimentalUnitApi
@Composable
fun FadeSettingsContentView(fadeSettingsLAG: FadeSettingsLAG) {
    // Both flags start false, so the screen opens with both pickers collapsed; remember keeps them
    // across recompositions, but they reset when this composable leaves composition.
    var isFadeOnExpanded by remember { mutableStateOf(false) }
    var isFadeOffExpanded by remember { mutableStateOf(false) }

    DradalorTheme {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = dimensionResource(id = R.dimen.half_device_image))

        ) {
            item {
                DividerComponent(axis = DividerAxis.HORIZONTAL)
                // Expanding one picker collapses the other
                ExpandablePickerView(
                    title = L10n.fadeTimeOn(),
                    listAttribute = fadeSettingsLAG.onValue,
                    selectionUnit = L10n.secTitle(),
                    isExpanded = isFadeOnExpanded, {
                        // Example: with Off open and On closed, tapping On sets On to true and Off
                        // to false; tapping On again sets On to false and leaves Off false. Both
                        // can be closed, but never both open.
                        isFadeOnExpanded = !isFadeOnExpanded
                        if (isFadeOffExpanded) isFadeOffExpanded = false
                    })

                DividerComponent(axis = DividerAxis.HORIZONTAL)
                ExpandablePickerView(
                    title = L10n.fadeTimeOff(),
                    listAttribute = fadeSettingsLAG.offValue,
                    selectionUnit = L10n.secTitle(),
                    isExpanded = isFadeOffExpanded, {
                        // Same toggle as the on picker with the roles swapped, so opening the off
                        // picker closes the on picker.
                        isFadeOffExpanded = !isFadeOffExpanded
                        if (isFadeOnExpanded) isFadeOnExpanded = false
                    })

                // The last divider closes off the picker section before the instruction text
                // block.
                DividerComponent(axis = DividerAxis.HORIZONTAL)
                // Items are spaced by screen_padding, and a small top padding separates the block
                // from the divider above.
                Column(
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(
                        space = dimensionResource(
                            id = R.dimen.screen_padding
                        )
                    ),
                    modifier = Modifier.padding(
                        top = dimensionResource(
                            id = R.dimen.small
                        )
                    )
                ) {
                    // All three instruction texts use the same colour, label style and large
                    // horizontal margin; only their text differs.
                    Text(
                        text = L10n.fadeOnTimeInstruction(),
                        modifier = Modifier.padding(
                            horizontal = dimensionResource(
                                id = R.dimen.screen_margin_large
                            )
                        ),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style =  MaterialTheme.typography.labelSmall
                    )

                    Text(
                        text = L10n.fadeOffTimeInstruction(),
                        modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.screen_margin_large)),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style =  MaterialTheme.typography.labelSmall
                    )

                    Text(
                        text = L10n.fadeInstructionNote(),
                        modifier = Modifier.padding(horizontal = dimensionResource(id = R.dimen.screen_margin_large)),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style =  MaterialTheme.typography.labelSmall
                    )
                }

            }
        }

    }
}
