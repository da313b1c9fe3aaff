/*
 * Renders a titled vertical list of radio-button rows, one per discovery mode, and reports a tap
 * by the row's list index. The overload taking LabeledListInput just unpacks its list, index and
 * selectIndex into the list-based overload. That overload loops over the options, marks the row
 * whose position equals selectedIndex, and gives each row a callback bound to its index, or none
 * when selectIndex is null. Each mode is turned into a localized label and detail pair before the
 * layout-only row draws a radio button beside two single-line texts.
 */
package com.dradalor.mmw.daugo.view.activation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.style.TextOverflow
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.data.LabeledListInput
import com.dradalor.mmw.view.compose.modifier.conditionally
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType
import com.dradalor.unifiedbackend.utility.L10n

@Composable
fun DiscoveryModesPicker(
    modes: LabeledListInput<DiscoveryModeType>,
    modifier: Modifier = Modifier,
) {
    DiscoveryModesPicker(modes.list, modes.index, modes.selectIndex, modifier)
}

@Composable
private fun DiscoveryModeRow(
    mode: DiscoveryModeType,
    selected: Boolean,
    onSelected: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // The when is exhaustive over the enum, so a new DiscoveryModeType value will not compile
    // until it gets a label and detail pair here.
    val (label, detail) = when (mode) {
        DiscoveryModeType.AUTO -> L10n.lblAuto() to L10n.lblAutoModeDetail()
        DiscoveryModeType.PRESS -> L10n.lblSingleActionProgrammingText() to L10n.lblPressModeDetail()
        DiscoveryModeType.SEARCH -> L10n.lblSearch() to L10n.lblSearchModeDetail()
    }
    DiscoveryModeRow(label, detail, selected, onSelected, modifier)
}

@Composable
fun DiscoveryModesPicker(
    options: List<DiscoveryModeType>,
    selectedIndex: Int?,
    selectIndex: ((Int) -> Unit)?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier.padding(start = 34.dpScaled()),
            text = L10n.lblActivationMode(),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleSmall,
        )

        // Rows follow list order, and the index is compared with selectedIndex. A null
        // selectedIndex never equals an index, so no row shows as selected.
        for ((index, mode) in options.withIndex()) {
            DiscoveryModeRow(
                mode = mode,
                selected = (index == selectedIndex),
                onSelected = selectIndex?.let { { it(index) } },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(70.dpScaled())
                    .padding(horizontal = 24.dpScaled())
            )
        }
    }
}

@Composable
private fun DiscoveryModeRow(
    label: String,
    detail: String,
    selected: Boolean,
    onSelected: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {

    // conditionally receives whether a handler exists, a lambda that dims the row to 0.38 alpha,
    // and a lambda that makes the whole row clickable.
    Row(
        modifier = modifier.conditionally(
            (onSelected != null),
            { this.alpha(0.38f) }
        ) {
            this.clickable {
                onSelected?.invoke()
            }
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null onSelected leaves the radio button itself without a click handler. All four
        // colours are onSurface, so a selected and an unselected button differ only by the
        // selection mark.
        RadioButton(
            selected = selected,
            onClick = onSelected,
            modifier = Modifier.size(40.dpScaled()),
            colors = RadioButtonDefaults.colors(
                selectedColor = MaterialTheme.colorScheme.onSurface,
                unselectedColor = MaterialTheme.colorScheme.onSurface,
                disabledSelectedColor = MaterialTheme.colorScheme.onSurface,
                disabledUnselectedColor = MaterialTheme.colorScheme.onSurface,
            )
        )
        Column(
            modifier = Modifier.padding(start = 14.5.dpScaled()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The label and detail are each kept to one line and cut with an ellipsis, so long
            // localized text cannot grow past the row's fixed 70-unit height.
            Text(
                text = label,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = detail,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
