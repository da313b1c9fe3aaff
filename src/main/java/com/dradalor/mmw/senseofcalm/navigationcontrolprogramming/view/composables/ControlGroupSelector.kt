package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LiveData

import com.dradalor.mmw.R
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ControlGroup

/**
 * Composable to represent list of control groups.
 *
 * @param controlGroups List of Control Group categories available to choose
 * @param observableSelectedControlGroup Live data of the selected control group observed by composable
 * @param onSelect  Callback to be invoked when a Control Group is selected
 *
 */
@Composable
fun ControlGroupSelector(
    controlGroups: List<ControlGroup>,
    observableSelectedControlGroup: LiveData<ControlGroup>,
    onSelect: (ControlGroup) -> Unit,
) {
    // Side inset shrinks as groups are added: four groups give 2 × soc_padding_large on each side,
    // six give none. The factor stays non-negative only for up to six groups, and UNKNOWN groups
    // count here even though they are not drawn.
    val horizontalPadding = dimensionResource(id = R.dimen.soc_padding_large) * (6 - controlGroups.size)
    // Items are drawn without a ripple on tap.
    CompositionLocalProvider(LocalRippleConfiguration provides null) {
        BottomNavigation(
            modifier = Modifier.padding(horizontal = horizontalPadding),
            backgroundColor = MaterialTheme.colorScheme.background,
            elevation = 0.dp
        ) {
            // Before the LiveData holds a value this is null, so no item is marked selected.
            val controlGroup by observableSelectedControlGroup.observeAsState()
            controlGroups.forEach {
                val selected = controlGroup?.type == it.type
                // UNKNOWN groups get no item.
                if (it.type != ControlGroup.ControlGroupType.UNKNOWN) {
                    ControlGroupNavigationItem(
                        this, onSelect, it,
                        ControlGroupSelectorHelper.getControlTypeString(it.type),
                        ControlGroupSelectorHelper.getControlTypeIconID(it.type), selected
                    )
                }
            }

        }


    }
}

/**
 * Composable to represent selection item for each control group in a box.
 *
 * @param selected Boolean value, true indicates selection and false indicate unselection
 * @param icon Control group icon to be shown as an icon
 * @param description description for each control group
 * @param tint tint to be used for icon
 *
 */
@Composable
private fun ControlSelector(
    selected: Boolean,
    icon: Painter?,
    description: String?,
    tint: Color = Color.DarkGray
) {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(dimensionResource(id = R.dimen.soc_control_selector_width)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With a null icon only the divider is shown.
        icon?.let {
            Icon(
                painter = it,
                contentDescription = description,
                modifier = Modifier.size(dimensionResource(id = R.dimen.soc_control_group_icon_size)),
                tint = tint
            )
        }

        // The divider is always laid out and only turns transparent when unselected, so selected
        // and unselected items keep the same height and icons do not shift.
        val dividerThickness = dimensionResource(id = R.dimen.double_smallest)
        val dividerColor =
            if (selected) colorResource(id = R.color.soc_primary_blue) else colorResource(
                id = R.color.transparent
            )
        Divider(
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.soc_control_group_icon_size))
                .padding(top = dimensionResource(id = R.dimen.soc_padding_medium_small)),
            color = dividerColor,
            thickness = dividerThickness
        )
    }
}

/**
 * Composable to represent Control group item
 *
 * @param rowScope Row scope of the bottom navigation the item is placed in
 * @param onSelect  Callback method to be invoked when a Control Group is selected
 * @param controlGroup Each control group in bottom navigation
 * @param label String label, used as the description of the icon
 * @param icon Control group icon to be shown as an icon
 * @param selected Boolean value, true indicates selection and false indicate unselection
 *
 */
@Composable
private fun RowScope.ControlGroupNavigationItem(
    rowScope: RowScope,
    onSelect: (ControlGroup) -> Unit,
    controlGroup: ControlGroup,
    label: String?,
    icon: Painter?,
    selected: Boolean
) {
    // Tapping the already selected item does nothing, so onSelect fires only when the selection
    // changes. Color.Unspecified keeps the painter's own colours instead of the DarkGray default.
    rowScope.BottomNavigationItem(
        selected = selected,
        onClick = { if (!selected) onSelect(controlGroup) },
        icon = {
            ControlSelector(
                selected = selected,
                icon = icon,
                description = label,
                tint = Color.Unspecified
            )
        },
        modifier = Modifier.fillMaxHeight()
    )
}
