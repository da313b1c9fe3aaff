/*
 * Draws a collapsible group of peripheral cells. It has a tappable header row with nesting dots,
 * the group name, an occupancy badge and a rotating chevron. Below it, unless collapsed, come a
 * grid of cells, an optional extra-action button and a divider. Two overloads take a
 * PeripheralContainerLAG, collect its attributes into Compose state, and hand plain values plus a
 * cell-drawing lambda to the third, stateless overload, which does all the layout. One LAG
 * overload draws popover cells and can show container occupancy; the other binds cells to a
 * multi-zone selection and never shows the badge.
 */
package com.dradalor.mmw.peripheral.view.devicestab

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow

import com.dradalor.mmw.R
import com.dradalor.mmw.peripheral.view.PeripheralCell
import com.dradalor.mmw.peripheral.view.PeripheralCellDimensions
import com.dradalor.mmw.peripheral.view.PeripheralCellGrid
import com.dradalor.mmw.peripheral.view.PeripheralCellUseCase
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.Badge
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.BadgeType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponentStyle
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.onClickWithoutRipple
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.elevation.ElevationLevel
import com.dradalor.mmw.view.compose.lutrondesignsystem.motion.Motion
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.multizonecontrol.lag.MultiZoneSelectionLAG
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralContainerLAG
import com.dradalor.unifiedbackend.peripheralstatus.lag.PeripheralLAG

@Composable
fun PeripheralContainer(
    lag: PeripheralContainerLAG,
) {
    val nameAttr = UiAttributeData.collectAsState(lag.name).value
    val depthAttr = UiAttributeData.collectBasicState(lag.depth).value
    val expandedAttr = UiAttributeData.collectBasicState(lag.expanded).value
    // Occupancy is collected only when lag.containerHandlesOccupied is true; otherwise it is false
    // without reading lag.occupied, and a null collected value also counts as false.
    val containerOccupied = lag.occupied.takeIf { lag.containerHandlesOccupied }?.let { UiAttributeData.collectBasicState(it).let { it.value.value ?: false } } ?: false
    // Only the list inside the peripherals attribute is kept, so peripheralsAttr.value is either
    // that list or null, and null later hides the whole grid.
    val peripheralsAttr = UiAttributeData.collectAsState(lag.peripherals, get = { it.list }).value
    val presetAttr = UiAttributeData.collectBasicState(lag.extraAction)
    // The extra-action attribute is turned into a LabeledAction labelled with the attribute's
    // value and using execute from the lambda's scope; the result goes to extraAction, where null
    // hides the button.
    val preset = UiAttributeData.readable(presetAttr.value) { it ->
        LabeledAction(it, action = execute)
    }

    // expand is non-null only when the expanded attribute's access mode includes W; with a
    // read-only attribute, header taps do nothing and the chevron is not drawn.
    PeripheralContainer(
        name = nameAttr.value,
        expanded = expandedAttr.value,
        expand = lag.expanded.takeIf { expandedAttr.mode.contains(AccessMode.W) }?.let { { lag.expanded.toggle() } },
        occupied = containerOccupied,
        depth = depthAttr.value,
        extraAction = preset,
        numberOfPeripherals = peripheralsAttr.value?.size,
        peripherals = {
            if (peripheralsAttr.value != null) {
                // Each cell sits in a box with 24dp bottom padding and a fixed cellSize width,
                // which spaces the rows the grid lays out.
                for (peripheral in peripheralsAttr.value!!) {
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier.padding(bottom = dpScaled(24))
                    ) {
                        // When the container's own name is the area name, cells hide theirs so the
                        // area is not repeated under its heading.
                        PeripheralCell(
                            lag = peripheral,
                            useCase = PeripheralCellUseCase.POPOVER,
                            showAreaName = !lag.nameIsAreaName,
                            containerHandlesOccupied = lag.containerHandlesOccupied,
                            modifier = Modifier.width(PeripheralCellDimensions.cellSize)
                        )
                    }
                }
            }
        }
    )
}

/**
 * This overload is for multi-zone selection, so occupancy is always passed as false and no badge
 * is shown in the header.
 */
@Composable
fun PeripheralContainer(
    lag: PeripheralContainerLAG,
    selectionLAG: MultiZoneSelectionLAG
) {
    val nameAttr = UiAttributeData.collectAsState(lag.name).value
    val depthAttr = UiAttributeData.collectBasicState(lag.depth).value
    val expandedAttr = UiAttributeData.collectBasicState(lag.expanded).value
    val peripheralsAttr = UiAttributeData.collectAsState(lag.peripherals, get = { it.list }).value
    val presetAttr = UiAttributeData.collectBasicState(lag.extraAction)
    val preset = UiAttributeData.readable(presetAttr.value) { it ->
        LabeledAction(it, action = execute)
    }

    PeripheralContainer(
        name = nameAttr.value,
        expanded = expandedAttr.value,
        expand = lag.expanded.takeIf { expandedAttr.mode.contains(AccessMode.W) }?.let { { lag.expanded.toggle() } },
        occupied = false,
        depth = depthAttr.value,
        extraAction = preset,
        numberOfPeripherals = peripheralsAttr.value?.size,
        peripherals = {
            if (peripheralsAttr.value != null) {
                for (peripheral in peripheralsAttr.value!!) {
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier.padding(bottom = dpScaled(24))
                    ) {
                        // These cells are bound to selectionLAG instead of the popover use case,
                        // and they get no containerHandlesOccupied flag.
                        PeripheralCell(
                            lag = peripheral,
                            selectionLAG = selectionLAG,
                            showAreaName = !lag.nameIsAreaName,
                            modifier = Modifier.width(PeripheralCellDimensions.cellSize),
                        )
                    }
                }
            }
        },
    )
}

/**
 * This overload is stateless and does the layout. A null name drops the header entirely. A null
 * expanded shows the content and hides the chevron. A null expand makes header taps a no-op and
 * also hides the chevron.
 */
@Composable
fun PeripheralContainer(
    name: String?,
    expanded: Boolean?,
    expand: (() -> Unit)?,
    occupied: Boolean,
    modifier: Modifier = Modifier,
    depth: Int? = null,
    extraAction: LabeledAction<String>? = null,
    numberOfPeripherals: Int?,
    peripherals: (@Composable RowScope.() -> Unit)?
) {
    // The remembered interaction source keeps press state across recompositions, and the same
    // source drives both the click modifier and the pressed background style, so the header tints
    // while it is held.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    Column(modifier) {
        name?.let {
            Row(
                Modifier
                    .background(
                        ButtonComponentStyle(
                            enabled = true,
                            pressed = isPressed,
                            buttonType = ButtonType.PRIMARY,
                            buttonVariant = ButtonVariant.SUBTLE
                        )
                    )
                    .onClickWithoutRipple(interactionSource, true, onClick = { expand?.invoke() })
                    .height(dpScaled(56))
                    .padding(start = dpScaled(24), end = dpScaled(12))
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the name side all the width the badge and chevron leave, so a
                // long name is cut with an ellipsis instead of pushing them out.
                Row(
                    Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    depth?.let { depth ->
                        // One dot per nesting level, at most four
                        Row(
                            verticalAlignment = Alignment.Top
                        ) {
                            // For example, depth 2 draws two 4dp dots, each followed by 4dp of
                            // padding, while depth 6 is capped at four dots; a depth of zero or
                            // less draws none.
                            for (i in 0 until minOf(depth, 4)) {
                                Circle(
                                    MaterialTheme.colorScheme.onSurface,
                                    Modifier
                                        .padding(end = dpScaled(4))
                                        .size(dpScaled(4))
                                )
                            }
                        }
                    }
                    Text(
                        name,
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodyLarge,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(dpScaled(12))
                ) {
                    if (occupied) {
                        Badge(BadgeType.standard(R.drawable.lutrondesignsystem_badge_occupancy), Modifier.size(dpScaled(24)), ElevationLevel.ZERO)
                    }
                    // The chevron needs both a known expanded state and an expand callback; a
                    // container that cannot be toggled shows no chevron.
                    expanded?.let {
                        expand?.let {
                            // The angle animates between 0 and 180 degrees with the responsiveSlow
                            // motion spec, so the chevron flips smoothly whenever expanded
                            // changes.
                            val rotation = animateFloatAsState(
                                if (expanded) 180f else 0f,
                                Motion.responsiveSlow(),
                                label = "Chevron rotation"
                            )
                            Icon(
                                painterResource(R.drawable.lutrondesignsystem_icons_chevron),
                                null,
                                Modifier
                                    .size(dpScaled(16))
                                    .rotate(rotation.value),
                                MaterialTheme.colorScheme.primary
                            )
                        }
                    }
                }
            }
        }
        // Only an explicit false collapses the content; a null expanded state is treated as open,
        // so containers without that attribute always show their cells.
        if (expanded != false) {
            // A null or zero count skips the grid even when a cell lambda is given.
            // BoxWithConstraints supplies the width the grid is allowed to fill.
            if (peripherals != null && numberOfPeripherals != null && numberOfPeripherals > 0) {
                BoxWithConstraints {
                    PeripheralCellGrid(
                        peripherals = peripherals,
                        numberOfPeripherals = numberOfPeripherals,
                        availableSize = this@BoxWithConstraints.maxWidth,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = dpScaled(8))
                    )
                }
            }
            // The button reuses the action's label and callback but has no icon, hence the null
            // painter.
            extraAction?.let { preset ->
                ButtonComponent(
                    LabeledAction<Painter?>(null, preset.value, preset.action),
                    ButtonType.PRIMARY,
                    ButtonVariant.SUBTLE,
                    ButtonSize.SMALL,
                    Modifier.padding(start = dpScaled(12))
                )
            }
            // The 16dp spacer is added only when a grid was drawn and no button follows it, so the
            // last row of cells does not sit right on the divider.
            if (peripherals != null && numberOfPeripherals != null && numberOfPeripherals > 0 && extraAction == null) {
                Spacer(Modifier.height(dpScaled(16)))
            }
        }
        // The divider is drawn in every state, collapsed or open, with or without a header, so
        // stacked containers stay visually separated.
        DividerComponent(DividerAxis.HORIZONTAL, Modifier.padding(horizontal = dpScaled(8)))
    }
}

/**
 * drawCircle with only a color uses its defaults: it is centred in the canvas with a radius of
 * half the smaller side, so the circle fits the size the modifier sets.
 */
@Composable
fun Circle(color: Color, modifier: Modifier = Modifier) {
    Canvas(modifier) {
        drawCircle(color)
    }
}

@LightAndDarkPreview
@Composable
private fun PeripheralContainerPreview() {
    preview()
}

/**
 * The preview passes a count of 3 with an empty cell lambda, so it shows an expanded header with
 * one depth dot over an empty grid area and the bottom spacer.
 */
private val preview = @Composable {
    Surface {
        Column {
            PeripheralContainer(
                name = "Medium",
                expanded = true,
                expand = { },
                occupied = false,
                depth = 1,
                numberOfPeripherals = 3,
                peripherals = { },
                extraAction = null
            )
        }
    }
}
