/*
 * Renders one peripheral as a centered tile with an icon, an optional badge, an optional area
 * label above the name, and an optional tap action. Two overloads collect a PeripheralLAG's
 * attributes through UiAttributeData, pick a badge and a click handler, and pass plain values to
 * the overload that draws the Column. The fourth overload unpacks PeripheralCellData into that
 * same drawing overload. The toggle/popover variant takes its badge from the lag's state list. The
 * selection variant shows a selected or unselected badge based on MultiZoneSelectionLAG
 * membership.
 */
package com.dradalor.mmw.peripheral.view

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.BadgeType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.onClickWithoutRipple
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorThemePreview
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.multizonecontrol.lag.MultiZoneSelectionLAG
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralState
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralLAG

/**
 * Uses the first state in lag.states as the badge, skipping Occupied when containerHandlesOccupied
 * is true. With states [Occupied, LowBattery] and the flag true, the badge is the low-battery
 * error badge. With the flag false, it is the occupancy badge. With an empty list, or only
 * Occupied while the flag is true, firstOrNull yields null and no badge is drawn.
 */
@Composable
fun PeripheralCell(
        lag: PeripheralLAG,
        useCase: PeripheralCellUseCase,
        showAreaName: Boolean,
        containerHandlesOccupied: Boolean, // whether the containing view handles the occupied state.
        modifier: Modifier = Modifier,
) {
    val name = UiAttributeData.collectBasicState(lag.name).value
    val areaName = UiAttributeData.collectBasicState(lag.areaName).value
    val active = UiAttributeData.collectBasicState(lag.active).value
    val icon = UiAttributeData.collectBasicState(lag.icon).value
    val control = UiAttributeData.collectBasicState(lag.control).value
    val expand = UiAttributeData.collectBasicState(lag.expand).value
    val states = UiAttributeData.collectAsState(lag.states, null).value
    val gangCount = UiAttributeData.collectAsState(lag.gangCount, null).value
    // takeIf turns the area name into null when showAreaName is false. The drawing overload then
    // drops the top label and lets the name use two lines.
    PeripheralCell(
            name.value ?: "",
            areaName.value.takeIf { showAreaName },
            icon.value,
            gangCount.value,
            states.data.list
                    .firstOrNull { !(containerHandlesOccupied && it == PeripheralState.Occupied) }
                    ?.let {
                        // This when is the lambda's value, so it must cover every PeripheralState.
                        // A new state needs a badge mapping here before this compiles.
                        when (it) {
                            PeripheralState.Occupied -> BadgeType.standard(R.drawable.lutrondesignsystem_badge_occupancy)
                            PeripheralState.TimerActive -> BadgeType.standard(R.drawable.lutrondesignsystem_badge_timer)
                            PeripheralState.TimerInactive -> BadgeType.disabled(R.drawable.lutrondesignsystem_badge_timer)
                            PeripheralState.Warning -> BadgeType.warning(R.drawable.lutrondesignsystem_badge_warning)
                            PeripheralState.Nlo -> BadgeType.standard(R.drawable.lutrondesignsystem_badge_nlo)
                            PeripheralState.LowBattery -> BadgeType.error(R.drawable.lutrondesignsystem_badge_lowbattery)
                        }
                    },
            modifier,
            active.value ?: false,
            when (useCase) {
                // write(Unit) runs during composition, not on tap, and its result becomes onClick.
                // TOGGLE routes taps through the control attribute, while POPOVER routes them
                // through expand.
                PeripheralCellUseCase.TOGGLE -> control.write(Unit)
                PeripheralCellUseCase.POPOVER -> expand.write(Unit)
            },
    )
}

/**
 * Selection-mode variant. The badge only shows whether lag.id is in the selection's list, taps
 * always go through expand, and gangCount is fixed at null.
 */
@Composable
fun PeripheralCell(
        lag: PeripheralLAG,
        selectionLAG: MultiZoneSelectionLAG,
        showAreaName: Boolean,
        modifier: Modifier = Modifier,
) {
    val name = UiAttributeData.collectBasicState(lag.name).value
    val areaName = UiAttributeData.collectBasicState(lag.areaName).value
    val active = UiAttributeData.collectBasicState(lag.active).value
    val icon = UiAttributeData.collectBasicState(lag.icon).value
    val expand = UiAttributeData.collectBasicState(lag.expand).value
    val selected = UiAttributeData.collectAsState(selectionLAG.selected, null).value.data
    // A plain membership test on the selected list. A peripheral counts as selected as soon as its
    // id appears there at least once.
    val isSelected = selected.list.contains(lag.id)
    PeripheralCell(
            name.value ?: "",
            areaName.value.takeIf { showAreaName },
            icon.value,
            gangCount = null,
            badge = if (isSelected) {
                BadgeType.standard(R.drawable.lutrondesignsystem_badge_selected)
            } else {
                // The unselected badge takes its two colors from the current MaterialTheme color
                // scheme, so it follows the light or dark theme.
                BadgeType.Icon(
                        R.drawable.lutrondesignsystem_badge_unselected,
                        MaterialTheme.colorScheme.onSurface,
                        MaterialTheme.colorScheme.surface,
                )
            },
            modifier,
            active.value ?: false,
            expand.write(Unit),
    )
}

/**
 * Takes resolved values only; the LAG-based and data-based overloads all end here. A null onClick
 * leaves the cell non-clickable, and a null topLabel removes the area line.
 */
@Composable
fun PeripheralCell(
        bottomLabel: String,
        topLabel: String?,
        icon: DomainObjectIcon?,
        gangCount: Int?,
        badge: BadgeType?,
        modifier: Modifier = Modifier,
        isActive: Boolean = false,
        onClick: (() -> Unit)?,
) {
    // The interaction source is remembered so the same instance survives recomposition. Clicking
    // is enabled only when onClick is non-null, so the safe call never actually skips.
    Column(
            modifier.onClickWithoutRipple(remember { MutableInteractionSource() }, onClick != null) { onClick?.invoke() },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon, gang count, badge and active flag all go to StencilledIcon, with a scaled 6 dp
        // gap below it before the labels.
        StencilledIcon(
                icon,
                gangCount,
                badge,
                Modifier.padding(bottom = dpScaled(6)),
                isActive,
        )
        if (topLabel != null) {
            Text(
                    topLabel,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
            )
        }
        // The name gets two lines when there is no top label and one line when there is. This caps
        // the cell at two text lines either way, and longer text ends in an ellipsis.
        Text(
                bottomLabel,
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.labelSmall,
                textAlign = TextAlign.Center,
                maxLines = if (topLabel == null) 2 else 1,
        )
    }
}

/**
 * Forwards every PeripheralCellData field positionally to the drawing overload, so the field order
 * here must match that overload's parameters.
 */
@Composable
fun PeripheralCell(
        data: PeripheralCellData,
        modifier: Modifier = Modifier,
) {
    PeripheralCell(
            data.bottomLabel,
            data.topLabel,
            data.icon,
            data.gangCount,
            data.badge,
            modifier,
            data.isActive,
            data.onClick,
    )
}

// region Previews

@LightAndDarkPreview
@Composable
private fun Basic() {
    DradalorThemePreview {

    }
}

@LightAndDarkPreview
@Composable
private fun FavoriteVsPopover() {
    DradalorThemePreview {

    }
}

@LightAndDarkPreview
@Composable
private fun WithParentArea() {
    DradalorThemePreview {

    }
}

@LightAndDarkPreview
@Composable
private fun LongName() {
    DradalorThemePreview {

    }
}

@LightAndDarkPreview
@Composable
private fun LongNameWithNoParent() {
    DradalorThemePreview {

    }
}

@LightAndDarkPreview
@Composable
private fun LongTopAndBottom() {
    DradalorThemePreview {

    }
}

@LightAndDarkPreview
@Composable
private fun NoIcon() {
    DradalorThemePreview {

    }
}

// endregion Previews
