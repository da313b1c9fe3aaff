/*
 * Renders one activation area as a header row followed by an animated grid of child device tiles.
 * The header holds the name, a success badge or add button, the activated/total count, a divider
 * and a chevron that rotates with the expanded state. ActivationParentRowStructure is the shared
 * layout, and child tiles reach it as composable lambdas that take a width, so the layout alone
 * picks the tile size. ActivationSection feeds it plain values and LogicalDeviceData, while
 * ActivationSectionRow feeds it attributes collected from a DaugoActivationSectionLAG.
 */
package com.dradalor.mmw.daugo.view.activation

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp

import com.dradalor.mmw.R
import com.dradalor.mmw.daugo.view.ActivationDeviceCountView
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.Badge
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.badge.BadgeType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerAxis
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.divider.DividerComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.motion.Motion
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.mmw.view.compose.modifier.conditionally
import com.dradalor.unifiedbackend.activation.zonesections.data.DeviceAssignability
import com.dradalor.unifiedbackend.daugo.datamodel.DeviceActivationImage
import com.dradalor.unifiedbackend.daugo.lag.DaugoActivationSectionLAG

/**
 * Preview of counts 0 to 4 out of 4. Only the 4 to 4 row shows the success badge, and the other
 * rows show the add icon because autoAssign is a non-null no-op. childDeviceItems is null, so no
 * grid is drawn.
 */
@LightAndDarkPreview
@Composable
private fun ActivatedDevicesCounts() = DesignSystemTheme {
    Column {
        for (activationCount in 0..4) {
            ActivationParentRowStructure(
                "Activation Device Counts",
                activatedRatio = activationCount to 4,
                isExpanded = LabeledAction(true, action = {}),
                autoAssign = {},
                childDeviceItems = null,
                modifier = Modifier.padding(20.dpScaled())
            )
        }
    }
}

/**
 * Shared layout for every activation area. A null activatedRatio hides both the badge and the
 * count. A null autoAssign hides the add icon. A null childDeviceItems skips the grid entirely,
 * whereas an empty list still builds the padded, animated grid area.
 */
@SuppressLint("RememberReturnType")
@Composable
fun ActivationParentRowStructure(
    name: String,
    activatedRatio: Pair<Int, Int>?,
    isExpanded: LabeledAction<Boolean>,
    autoAssign: (() -> Unit)?,
    childDeviceItems: List<@Composable (Dp) -> Unit>?,
    modifier: Modifier = Modifier
) = Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    // Captured once so the header reads its colors and typography from the same theme object.
    val theme = MaterialTheme
    // The modifier chain applies to the whole 54 dp header, so any click on the row goes to the
    // expand action when one is present.
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dpScaled(), vertical = 2.dpScaled())
            .height(54.dpScaled())
            .conditionally(
                isExpanded.action != null,
                // Dimmed when there is no expand/collapse action
                { alpha(0.38f) },
                // Expand and collapse area
                { clickable { isExpanded.action?.invoke() } }
            ),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically

    ) {
        // weight(1f) gives the name only the width left after the trailing elements, so a long
        // name is cut to one ellipsized line rather than pushing the count and chevron out.
        Text(
            text = name,
            modifier = Modifier
                .padding(horizontal = 5.dpScaled())
                .weight(1f),
            color = theme.colorScheme.onSurface,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = theme.typography.bodyLarge,
        )
        // Success badge when all devices are activated, otherwise an auto-assign button if available
        if (activatedRatio != null && activatedRatio.first == activatedRatio.second) {
            // The badge appears when first equals second, for example 4 to 4; 0 to 0 also counts
            // as complete and shows it. This branch takes priority over the add icon.
            Badge(
                type = BadgeType.success(R.drawable.lutrondesignsystem_components_icon_success_foreground),
                modifier = Modifier.padding(start = 5.dpScaled(), end = 12.dpScaled())
            )
        } else if (autoAssign != null) {
            // The add icon is drawn only for an incomplete or null ratio, and tapping it calls
            // autoAssign directly; it has no content description.
            Icon(
                painter = painterResource(R.drawable.lutrondesignsystem_badge_add),
                contentDescription = null,
                tint = theme.colorScheme.onSurface,
                modifier = Modifier
                    .padding(start = 5.dpScaled(), end = 12.dpScaled())
                    .border(
                        BorderStroke(1.dpScaled(), theme.colorScheme.onSurface),
                        CircleShape
                    )
                    .clickable(onClick = autoAssign)
            )
        }

        // Activated vs total device count of this area
        if (activatedRatio != null) {
            // The count is drawn whenever a ratio exists, whether or not the badge is shown.
            ActivationDeviceCountView(activatedRatio.first, activatedRatio.second)
        }

        // Vertical separator between the device count and the chevron
        DividerComponent(
            axis = DividerAxis.VERTICAL,
            modifier = Modifier
                .padding(horizontal = 10.dpScaled(), vertical = 6.dpScaled())
                .height(24.dpScaled()),
        )

        // Animation for the chevron when expanding and collapsing areas
        val chevronExpansion = animateFloatAsState(
            targetValue = if (isExpanded.value) 180f else 0f,
            animationSpec = Motion.responsiveSlow(),
            label = "Chevron"
        ).value
        // Chevron reflecting the current expanded or collapsed state of the area
        Image(
            painter = painterResource(id = R.drawable.lutrondesignsystem_icons_chevron),
            contentDescription = "chevron",
            modifier = Modifier
                .size(16.dpScaled())
                .rotate(chevronExpansion),
            colorFilter = ColorFilter.tint(theme.colorScheme.onSurface),
        )
    }

    // The spacing values are computed once here and shared by the grid's padding, column count and
    // row spacing.
    childDeviceItems?.let {
        val bottomPadding = 24.dpScaled()
        val topPadding = 12.dpScaled()
        // This spacing also appears in the column-count divisor and as the vertical gap between
        // rows, so changing it changes both.
        val deviceHorizontalSpacing = 24.dpScaled()

        // The fade uses the same Motion spec as the chevron rotation, so the grid and the chevron
        // move together.
        AnimatedVisibility(
            // Child devices are shown while the area is expanded
            visible = isExpanded.value,
            modifier = Modifier.fillMaxWidth(),
            enter = fadeIn(animationSpec = Motion.responsiveSlow()),
            exit = fadeOut(animationSpec = Motion.responsiveSlow()),
        ) {
            // Device grid sized from the available width to account for both spacing and responsiveness
            BoxWithConstraints(
                modifier = Modifier
                    .padding(top = topPadding, bottom = bottomPadding)
                    .fillMaxWidth()
                    .padding(horizontal = 16.dpScaled())
            ) {
                // Number of devices that fit in one row
                val elementSizeCalc = maxWidth / (90.dpScaled() + deviceHorizontalSpacing)

                // maxItemsInEachRow caps the columns at the truncated fit count. For example, a
                // 360 dp width gives 360 / (90 + 24) ≈ 3.15, so 3 tiles per row, and SpaceBetween
                // spreads each row across the width.
                FlowRow(
                    modifier = Modifier
                        .padding(start = 5.dpScaled(), end = 6.dpScaled())
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalArrangement = Arrangement.spacedBy(space = deviceHorizontalSpacing),
                    maxItemsInEachRow = elementSizeCalc.toInt()
                ) {
                    // Each tile lambda receives the same 90 dp width used in the column
                    // calculation.
                    childDeviceItems.forEach { child ->
                        child(90.dpScaled())
                    }
                    // Fill the last row with empty boxes so it lines up with the rows above
                    for (i in 0 until ((elementSizeCalc.toInt() - childDeviceItems.size % elementSizeCalc.toInt()) % elementSizeCalc.toInt()))
                        // Filler count is (n − size % n) % n. With n = 3 and 5 devices it is (3 −
                        // 2) % 3 = 1 box. With 6 devices it is (3 − 0) % 3 = 0, and the outer
                        // modulo is what stops a full last row from getting a whole extra row of
                        // boxes. Without fillers, SpaceBetween would spread a short last row
                        // across the full width.
                        Box(modifier = Modifier.size(90.dpScaled()))
                }
            }
        }
    }
}

/**
 * Wraps the counts into a Pair, so the ratio is never null and the count is always shown. Each
 * LogicalDeviceData becomes a tile taking its name, image, the bordered badge of its assignability
 * (null when assignability is null), isEnabled and isActivated, plus two no-op click handlers.
 */
@Composable
fun ActivationSection(
    name: String,
    activatedDevices: Int,
    totalDevices: Int,
    isExpanded: LabeledAction<Boolean>,
    autoAssign: (() -> Unit)?,
    logicalDevices: List<LogicalDeviceData>,
    modifier: Modifier = Modifier
) = ActivationParentRowStructure(
    name,
    (activatedDevices to totalDevices),
    isExpanded,
    autoAssign,
    logicalDevices.map { logicalDevice: LogicalDeviceData ->
        @Composable { width: Dp -> ActivationDeviceItem(logicalDevice.name,
                logicalDevice.image, logicalDevice.assignability?.borderedBadge(),
                logicalDevice.isEnabled, logicalDevice.isActivated, {}, {}, width)
        }
    },
    modifier
)

/**
 * Builds the same layout from a DaugoActivationSectionLAG by collecting each attribute as Compose
 * state, so the row recomposes when any of them changes.
 */
@Composable
fun ActivationSectionRow(
    lag: DaugoActivationSectionLAG,
    modifier: Modifier = Modifier,
) {
    // A missing name falls back to an empty string when passed below.
    val name = UiAttributeData.collectBasicState(lag.name).value
    val devicesRatio = UiAttributeData.collectBasicState(lag.devicesRatio).value
    // get extracts the list held by the devices attribute, which is then mapped to tiles further
    // down.
    val devices = UiAttributeData.collectAsState(lag.devices, get = { it.list }).value
    // The trailing lambda supplies toggle() for this attribute's writes. The expand action below
    // is built from isExpanded.write(true), and a missing value is treated as collapsed.
    val isExpanded = UiAttributeData.collectAsState(lag.isExpanded) { toggle() }.value
    // autoAssign.write(Unit) turns this attribute into the header's add-button callback.
    val autoAssign = UiAttributeData.collectBasicState(lag.autoAssign).value
    // The devices list is mapped to tiles through the ActivationDeviceItem overload that takes the
    // device itself and the width.
    ActivationParentRowStructure(
        name.value ?: "",
        devicesRatio.value,
        LabeledAction(isExpanded.value ?: false, action = isExpanded.write(true)),
        autoAssign.write(Unit),
        UiAttributeData.readable(devices) { device ->
            device.map { @Composable { width: Dp -> ActivationDeviceItem(it, width) } }
        },
        modifier
    )
}

/**
 * Preview of every DeviceAssignability badge, each shown on four tiles covering the
 * isEnabled/isActivated pairs (true, false), (true, true), (false, false) and (false, true).
 */
@LightAndDarkPreview
@Composable
private fun Badges() = DesignSystemTheme {
    Column {
        DeviceAssignability.entries.forEach { assignability: DeviceAssignability ->
            ActivationDeviceItem(
                "Foo1",
                DeviceActivationImage.SunnataKeypad3BRL,
                assignability.borderedBadge(),
                true,
                false,
                {},
                {},
                90.dpScaled(),
                modifier = Modifier.padding(8.dpScaled())
            )
            ActivationDeviceItem(
                "Foo1",
                DeviceActivationImage.SunnataKeypad3BRL,
                assignability.borderedBadge(),
                true,
                true,
                {},
                {},
                90.dpScaled(),
                modifier = Modifier.padding(8.dpScaled())
            )
            ActivationDeviceItem(
                "Foo1",
                DeviceActivationImage.SunnataKeypad3BRL,
                assignability.borderedBadge(),
                false,
                false,
                {},
                {},
                90.dpScaled(),
                modifier = Modifier.padding(8.dpScaled())
            )
            ActivationDeviceItem(
                "Foo1",
                DeviceActivationImage.SunnataKeypad3BRL,
                assignability.borderedBadge(),
                false,
                true,
                {},
                {},
                90.dpScaled(),
                modifier = Modifier.padding(8.dpScaled())
            )
        }
    }
}

/**
 * Preview of three sections, all 1 of 5 with no autoAssign, so none shows a badge or an add icon.
 */
@LightAndDarkPreview
@Composable
private fun Basic() {
    // Each action is a no-op, so the second section keeps this initial expanded value.
    var expanded by remember { mutableStateOf(value = true) }
    DesignSystemTheme {
        Column {
            // Collapsed with an empty device list, so only the header is visible.
            ActivationSection(
                "Kitchen",
                1,
                5,
                LabeledAction(false, action = {}),
                null,
                emptyList()
            )

            // Six devices: at three per row they fill two rows with no filler boxes. Only the
            // first device has an assignability, so only it gets a badge.
            ActivationSection(
                "Expandable Area with name",
                1,
                5,
                LabeledAction(expanded, action = {}),
                null,
                listOf(
                    LogicalDeviceData("1", DeviceActivationImage.SunnataKeypad3BRL, DeviceAssignability.ASSIGNED, false, false),
                    LogicalDeviceData("Foo2", DeviceActivationImage.SunnataKeypad3BRL, null, true, false),
                    LogicalDeviceData("Foo3", DeviceActivationImage.SunnataKeypad3BRL, null, false, false),
                    LogicalDeviceData("Foo4", DeviceActivationImage.SunnataKeypad3BRL, null, true, false),
                    LogicalDeviceData("bloo", DeviceActivationImage.SunnataKeypad3BRL, null, true, false),
                    LogicalDeviceData("bloo", DeviceActivationImage.SunnataKeypad3BRL, null, true, false),
                )
            )

            // A name too long for one line, showing the ellipsis from the weighted Text.
            ActivationSection(
                "Area with a name so long it wouldn't even fit on the screen",
                1,
                5,
                LabeledAction(false, action = {}),
                null,
                emptyList()
            )
        }
    }
}
