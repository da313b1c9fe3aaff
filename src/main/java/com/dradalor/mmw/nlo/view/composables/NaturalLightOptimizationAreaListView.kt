/*
 * Renders one area row of a list: a title that can carry a tappable "view activity" link, an
 * arrow, an on/off switch, and the area path underneath when the row is expanded.
 * NaturalLightOptimizationAreaListView reads the title, subTitle, toggle and areaPath attributes
 * of an NLOLabelToggleLAG as Compose state. It passes plain values and callbacks to
 * NLOAreaListViewSection, which lays out NLOLabelsSection, NLOToggleSection, AreaPathRow and a
 * divider. Expansion is not held here: it comes from the areaPath attribute's access mode, and
 * tapping the title or arrow calls that attribute's execute. Switch changes go back through the
 * toggle attribute's input.
 */
package com.dradalor.mmw.nlo.view.composables

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.nlo.lag.NLOLabelToggleLAG
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.MainScope

/**
 * Shows the area path under the header only while expandedState is true. With a null path the row
 * is still laid out, with its padding and minimum height, but holds no text.
 */
@Composable
fun AreaPathRow(
    expandedState: Boolean,
    areaPath: String?
) {
    if (expandedState) {
        Row (
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.large),
                    end = dimensionResource(R.dimen.large),
                    bottom = dimensionResource(R.dimen.extra_small)
                )
                .defaultMinSize(minHeight = dimensionResource(R.dimen.extra_extra_large)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            areaPath?.let {
                Text(
                    text = it,
                    style = MaterialTheme.typography.bodyMedium
                )
            }

        }
    }

}

/**
 * Gives the factory a long title and a long area path so the previews show title ellipsizing and
 * path wrapping, with the day-preview layout turned off.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun NLOAreaListViewExpandedStateLongAreaName() {
    DradalorThemePreview {
        val title = "Same Name Same Pathwayerty"
        val nloLabelToggleLAG = previewNloLabelToggleLAGFactory.create(
            title,
            "Sample Kitchen Area",
            false,
            false,
            "Seattle Center / Seattle Center Monorail / Seattle Center Monorail Stations / Seattle Center Monorail Station 5"
        )

        NaturalLightOptimizationAreaListView(
            nloLabelToggleLAG,
            Modifier,
            false
        )
    }

}

/**
 * Lays out the header and path row from plain values, so it can be driven without an
 * NLOLabelToggleLAG. A null title emits an empty column with no header, path or divider. The
 * modifier argument goes to the header row only, not the outer column. A null
 * expandedStateCallback leaves the tap targets inert.
 */
@Composable
fun NLOAreaListViewSection(
    title : String?,
    isDayPreviewEnabled : Boolean,
    areaToggleState : Boolean,
    expandedState : Boolean,
    areaToggleCallback : (Boolean) -> Unit,
    expandedStateCallback : (() -> Unit)?,
    modifier: Modifier = Modifier,
    subTitle : LabeledAction<String>? = null,
    areaPath : String? = null
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        title?.let {
            // Kept across recompositions so the click handler keeps the same interaction source;
            // passing it with a null indication removes the press ripple.
            val interaction = remember{ MutableInteractionSource() }
            Row(
                modifier = modifier
                    .height(dimensionResource(R.dimen.double_extra_large))
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) gives the labels all the width the toggle section leaves, so a long
                // title is cut off with an ellipsis instead of pushing the switch out of the row.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .clickable(
                            interactionSource = interaction,
                            indication = null,
                            onClick = { expandedStateCallback?.invoke() }
                        ),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    NLOLabelsSection(it, subTitle, isDayPreviewEnabled)
                }
                // Receives the same expandedStateCallback as the label tap, so the label and the
                // arrow each trigger the same callback.
                NLOToggleSection(areaToggleState, expandedState, areaToggleCallback, expandedStateCallback)
            }
            // Placed after the header row so the path appears between header and divider, and the
            // divider stays at the bottom of the item in both states.
            AreaPathRow(expandedState, areaPath)
            DividerComponent(axis = DividerAxis.HORIZONTAL)
        }
    }
}

/**
 * Splits the column height into two equal weighted rows: the title sits at the bottom of the upper
 * half and the link at the top of the lower half, so the two lines meet at the middle. The link
 * text is always L10n.lblViewActivity(); subTitle only supplies the action run on tap, and a null
 * subTitle or action makes the tap do nothing.
 */
@Composable
fun NLODayPreviewAreaNameAndViewActivitySection(title: String, subTitle : LabeledAction<String>? = null) {
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .weight(1f),
            verticalAlignment = Alignment.Bottom,
            horizontalArrangement = Arrangement.Start
        ) {
            // One line with an ellipsis, so a long name cannot grow the row past the header's
            // fixed height.
            Text(
                text = title,
                style = MaterialTheme.typography.bodyLarge,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )

        }
        val interaction = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .clickable(
                    interactionSource = interaction,
                    indication = null,
                    onClick = { subTitle?.action?.invoke() }
                )
                .weight(1f),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The link text and its arrow both use the primary color, so the pair reads as one
                // link.
                val activityLabelStyle =
                    MaterialTheme.typography.bodySmall.copy(color = MaterialTheme.colorScheme.primary)
                Text(
                    text = L10n.lblViewActivity(),
                    style = activityLabelStyle,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1
                )
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = "",
                    modifier = Modifier
                        .size(dimensionResource(R.dimen.medium)),
                    tint = MaterialTheme.colorScheme.primary
                )
            }

        }
    }
}

/**
 * Chooses the two-line title-and-link layout when day preview is enabled, otherwise a single
 * ellipsized title line; subTitle is used only in the first case.
 */
@Composable
fun NLOLabelsSection(
    title: String,
    subTitle : LabeledAction<String>? = null,
    isDayPreviewEnabled: Boolean
) {
    if (isDayPreviewEnabled){
        NLODayPreviewAreaNameAndViewActivitySection(title, subTitle)
    } else {
        Text(
            text = title,
            style = MaterialTheme.typography.bodyLarge,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }

}

/**
 * Draws the arrow, a short divider and the switch, spaced evenly across the full header height.
 * The switch holds no state of its own: checked follows areaToggleState, and a flip only calls
 * areaToggleCallback, so the switch moves once the caller passes a new value.
 */
@Composable
fun NLOToggleSection(
    areaToggleState: Boolean,
    expandedState: Boolean,
    areaToggleCallback: (Boolean) -> Unit,
    expandedStateCallback: (() -> Unit)?
) {
    Row (
        modifier = Modifier
            .fillMaxHeight(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        val interaction = remember { MutableInteractionSource() }
        // Up arrow while expanded, down arrow while collapsed.
        val icon = if (expandedState) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown
        // The arrow's tap calls the same expand callback as the label area, again without a
        // ripple.
        Icon(
            imageVector = icon,
            contentDescription = "",
            modifier = Modifier
                .size(dimensionResource(R.dimen.extra_large))
                .align(Alignment.CenterVertically)
                .clickable(
                    interactionSource = interaction,
                    indication = null,
                    onClick = { expandedStateCallback?.invoke() }
                ),
            tint = MaterialTheme.colorScheme.primary
        )
        DividerComponent(
            axis = DividerAxis.HORIZONTAL,
            modifier = Modifier
                .height(dimensionResource(R.dimen.medium_large))
                .width(dimensionResource(R.dimen.super_small))
        )
        // Thumb and track take one shared color per state: primary when on, onSurfaceVariant when
        // off.
        Switch(
            checked = areaToggleState,
            onCheckedChange = areaToggleCallback,
            colors = SwitchDefaults.colors(
                checkedThumbColor = MaterialTheme.colorScheme.primary,
                checkedTrackColor = MaterialTheme.colorScheme.primary,
                uncheckedThumbColor =  MaterialTheme.colorScheme.onSurfaceVariant,
                uncheckedTrackColor = MaterialTheme.colorScheme.onSurfaceVariant
            )
        )
    }
}

/**
 * The three-argument factory call gives no area path, so the areaPath attribute keeps its default
 * data, and a false isPreviewAllowed sets the subtitle mode to NONE.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun NNLOListViewCollapsedState() {
    DradalorThemePreview {
        val title = "Same Name Same Pathwayerty"
        val nloLabelToggleLAG = previewNloLabelToggleLAGFactory.create(title, false, false)

        NaturalLightOptimizationAreaListView(nloLabelToggleLAG, Modifier, true)
    }
}

/**
 * Same collapsed data as above, but with day preview off, so only the single-line title is drawn.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun NNLOListViewCollapsedStateNLODayPreviewDisabled() {
    DradalorThemePreview {
        val title = "Same Name Same Pathwayerty"
        val nloLabelToggleLAG = previewNloLabelToggleLAGFactory.create(title, false, false)

        NaturalLightOptimizationAreaListView(nloLabelToggleLAG, Modifier, false)
    }
}

/**
 * Passes an area path, which the factory stores with mode RX, and turns day preview on.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun NNLOListViewExpandedState() {
    DradalorThemePreview {
        val title = "Same Name"
        val nloLabelToggleLAG = previewNloLabelToggleLAGFactory.create(
            title,
            "Sample Kitchen Area",
            false,
            false,
            "Seattle Center / Seattle Center Monorail / Seattle Center Monorail Stations"
        )

        NaturalLightOptimizationAreaListView(nloLabelToggleLAG, Modifier, true)
    }
}

/**
 * Same expanded data as above, but with day preview off.
 */
@Preview(showBackground = true)
@Preview(showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES, backgroundColor = 0xFF000000)
@Composable
private fun NNLOListViewExpandedStateNLODayPreviewDisabled() {
    DradalorThemePreview {
        val title = "Same Name"
        val nloLabelToggleLAG = previewNloLabelToggleLAGFactory.create(
            title,
            "Sample Kitchen Area",
            false,
            false,
            "Seattle Center / Seattle Center Monorail / Seattle Center Monorail Stations"
        )

        NaturalLightOptimizationAreaListView(nloLabelToggleLAG, Modifier, false)
    }
}

/**
 * Entry point for a list item: turns the attributes of an NLOLabelToggleLAG into the values and
 * callbacks that NLOAreaListViewSection takes.
 */
@Composable
fun NaturalLightOptimizationAreaListView(
    nloLabelToggleLAG: NLOLabelToggleLAG,
    modifier: Modifier = Modifier,
    isDayPreviewEnabled : Boolean
) {
    // Each attribute is collected as Compose state, so a change in any of the four recomposes this
    // view with the new data.
    val readableTitle = UiAttributeData.collectBasicState(nloLabelToggleLAG.title).value
    val subTitleAttribute = UiAttributeData.collectBasicState(nloLabelToggleLAG.subTitle).value
    val toggleAttribute = UiAttributeData.collectBasicState(nloLabelToggleLAG.toggle).value
    val areaPathReadableAttribute = UiAttributeData.collectBasicState(nloLabelToggleLAG.areaPath).value
    // The section is only shown once the toggle state is known
    toggleAttribute.value?.let { toggleState ->
        val subTitleLabeledAction =
            UiAttributeData.readable(subTitleAttribute) { subTitleData ->
                LabeledAction(subTitleData, action = subTitleAttribute.execute)
            }
        // Arguments in order: title text, day-preview flag, toggle value, expanded (the areaPath
        // mode contains AccessMode.R), switch callback forwarding the new Boolean to toggle.input,
        // the areaPath execute used as the expand callback, modifier, subtitle link, and the path
        // text.
        NLOAreaListViewSection(
            readableTitle.value,
            isDayPreviewEnabled,
            toggleState,
            areaPathReadableAttribute.mode.contains(AccessMode.R),
            { nloLabelToggleLAG.toggle.input(it) },
            areaPathReadableAttribute.execute,
            modifier,
            subTitleLabeledAction,
            areaPathReadableAttribute.value
        )
    }
}

/**
 * Builds the previews' rows with no system behind them: a title, an optional subtitle and area
 * path, the toggle's value, and whether the "view activity" subtitle can be tapped.
 */
private object previewNloLabelToggleLAGFactory {
    /**
     * Shortcut for the collapsed previews: uses the localized "view activity" label as subtitle
     * and gives no area path.
     */
    fun create(title: String, isOn: Boolean, isPreviewAllowed: Boolean): NLOLabelToggleLAG =
        create(title, L10n.lblViewActivity(), isOn, isPreviewAllowed, null)

    /**
     * Builds a real NLOLabelToggleLAG on a new MainScope with a no-op callback, then overwrites
     * each attribute's data directly.
     */
    fun create(title: String, subTitle: String, isOn: Boolean, isPreviewAllowed: Boolean, areaPath: String?): NLOLabelToggleLAG =
        NLOLabelToggleLAG(MainScope(), title, { _, _ -> }).apply {
            // Each attribute is set by copying its current data with a new value and mode, so any
            // other fields of that data keep their defaults.
            this.title.setData(this.title.data.copy(value = title, mode = AccessMode.RX))
            // isPreviewAllowed picks the subtitle mode: RX when true, NONE when false.
            this.subTitle.setData(this.subTitle.data.copy(value = subTitle, mode = if (isPreviewAllowed) AccessMode.RX else AccessMode.NONE))
            // The toggle gets mode RW, unlike the RX given to the other attributes, together with
            // the starting on/off value.
            toggle.setData(toggle.data.copy(value = isOn, mode = AccessMode.RW))
            // A null areaPath leaves that attribute's default data untouched rather than storing
            // an empty path.
            areaPath?.let { this.areaPath.setData(this.areaPath.data.copy(value = it, mode = AccessMode.RX)) }
        }
}
