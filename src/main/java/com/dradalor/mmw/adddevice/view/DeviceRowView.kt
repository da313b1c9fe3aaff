package com.dradalor.mmw.adddevice.view

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.dradalor.mmw.R
import com.dradalor.mmw.helper.kmm.DeviceAppearanceToIconMapper
import com.dradalor.mmw.view.compose.composable.ImageWithCaptionView
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationThemePreview
import com.dradalor.unifiedbackend.adddevice.lag.ProductCatalogueItemLAG

/**
 * A composable function for device selection.
 * @param productCatalogueItemLAG An object containing details about the device.
 * @param modifier An optional modifier for styling or layout.
 */
@Composable
fun DeviceRowView(productCatalogueItemLAG: ProductCatalogueItemLAG, modifier: Modifier = Modifier) {
    val product = productCatalogueItemLAG.product
    val deviceSelected = UiAttributeData.collectBasicState(productCatalogueItemLAG.deviceSelected).value
    val variants = UiAttributeData.collectAsState(productCatalogueItemLAG.variants) { select(it) }.value
    val deviceAppearance = LabeledAction(
        value = painterResource(DeviceAppearanceToIconMapper.toIconDrawable(product)),
        label = product.localizedString()
    )
    val subDevices = UiAttributeData.readable(variants) { ->
        // Each sub-device's action is write(i), bound to its position in data.list. The order of
        // this list therefore decides which index a tap writes.
        data.list.mapIndexed { i, appearance ->
            LabeledAction(
                value = painterResource(DeviceAppearanceToIconMapper.toIconDrawable(appearance)),
                label = appearance.subcategoryString(),
                action = write(i)
            )
        }
    }
    DeviceRowView(
        deviceAppearance = deviceAppearance,
        deviceSelected = deviceSelected.write(Unit),
        subDeviceAppearances = subDevices,
        modifier = modifier.padding(
            start = dimensionResource(id = R.dimen.extra_large),
            end = dimensionResource(id = R.dimen.add_device_select_device_right_padding),
            bottom = dimensionResource(id = R.dimen.extra_large)
        ),
    )
}

/**
 * A composable function representing a single row in a list of devices.
 *
 * @param deviceAppearance The primary appearance and label of the device.
 * @param deviceSelected A callback invoked when the device is selected.
 * @param subDeviceAppearances A list of sub-device appearances and labels.
 * @param sectionsInitiallyExpanded A flag indicating whether the sections are initially expanded.
 * @param modifier An optional modifier for styling or layout.
 */
@Composable
fun DeviceRowView(
    deviceAppearance: LabeledAction<Painter>,
    deviceSelected: (() -> Unit)?,
    subDeviceAppearances: List<LabeledAction<Painter>>?,
    sectionsInitiallyExpanded: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // The remembered state reads sectionsInitiallyExpanded only once. Passing a different value on
    // a later recomposition does not change the current expansion.
    var expanded by remember { mutableStateOf(sectionsInitiallyExpanded) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .fillMaxWidth()
            .clickable {
                // A tap on the row first reports the selection and then toggles expansion.
                // Expansion toggles even when there are no sub-devices. In that case the expanded
                // section shows nothing and no chevron is drawn.
                deviceSelected?.invoke()
                expanded = !expanded
            },
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.large)),
        ) {

            Image(
                painter = deviceAppearance.value,
                contentDescription = deviceAppearance.label,
                modifier = Modifier.size(dpScaled(56)),
                contentScale = ContentScale.Fit,
            )
            // A missing label shows as empty text rather than failing. The same null label is
            // passed as the image's content description.
            Text(
                text = deviceAppearance.label ?: "",
                modifier = Modifier.padding(start = dimensionResource(id = R.dimen.small)),
                style = MaterialTheme.typography.bodyMedium,
            )
            // The chevron appears only when there is at least one sub-device. A null list and an
            // empty list both hide it.
            if (subDeviceAppearances != null && subDeviceAppearances.isNotEmpty()) {
                // The chevron is drawn as-is when expanded and turned half a turn when collapsed.
                val rotationZ = if (expanded) 0F else 180F
                // The weighted spacer takes all remaining row width, which pushes the chevron to
                // the far end.
                Spacer(modifier = Modifier.weight(1f))
                val painter = painterResource(R.drawable.chevron_white)
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .graphicsLayer {
                            // Rotation in graphicsLayer only affects drawing. The chevron's
                            // measured size and its place in the Row stay the same.
                            this.rotationZ = rotationZ
                        }
                        .height(dimensionResource(id = R.dimen.add_device_chevron_size))
                        .width(dimensionResource(id = R.dimen.add_device_chevron_size)),
                )
            }
        }
        AnimatedVisibility(
            visible = expanded,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // A null list renders an empty expanded section, so the visibility animation still
            // runs without content.
            if (subDeviceAppearances != null) {
                DeviceSubCategoryListView(subDeviceAppearances)
            }
        }
    }
}

@Composable
private fun DeviceSubCategoryListView(
    subDevices: List<LabeledAction<Painter>>,
    modifier: Modifier = Modifier,
) {

    val lazyGridBottomPadding = dpScaled(24)
    BoxWithConstraints(
        modifier = modifier
            .padding(top = dpScaled(12), bottom = lazyGridBottomPadding)
            .fillMaxWidth(),
    ) {
        // Every item is given this exact width, so SpaceBetween spreads equal-width cells and the
        // columns line up across rows.
        val maxItemWidth = dpScaled(120)
        // The item count per row is the whole number of fixed-width items that fit in the measured
        // width. For example, if maxWidth is three and a half times maxItemWidth, 3 items go in
        // each row.
        val maxItemsInEachRow = (maxWidth / maxItemWidth).toInt()
        FlowRow(
            modifier = Modifier
                .padding(start = dpScaled(5), end = dpScaled(6))
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalArrangement = Arrangement.spacedBy(dpScaled(24)),
            maxItemsInEachRow = maxItemsInEachRow,
        ) {
            subDevices.forEach { item ->
                ImageWithCaptionView(item.value, item.label, item.action, Modifier.width(maxItemWidth))
            }

            // Fill the last row with empty boxes so SpaceBetween keeps the items aligned
            repeat((maxItemsInEachRow - (subDevices.size % maxItemsInEachRow)) % maxItemsInEachRow) {
                // Each filler takes the same fixed width as a real item. With 3 per row and 5
                // items, (3 - 5 % 3) % 3 gives 1 filler. With 6 items, the outer % turns 3 into 0,
                // so a full last row gets none.
                Box(modifier = Modifier.width(maxItemWidth))
            }
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun SunnataKeypad() {
    ActivationThemePreview {
            DeviceRowView(
                deviceAppearance = LabeledAction(
                    value = painterResource(R.drawable.smarthub),
                    label = "Smart Bridge"),
                deviceSelected = {},
                subDeviceAppearances = listOf(
                    LabeledAction(
                        value = painterResource(R.drawable.sunnata_keypad_40),
                        label = stringResource(R.string.product_sunnata_smart_keypad_40),
                        action = {}
                    ),
                    LabeledAction(
                        value = painterResource(R.drawable.pico_simple_variantgroup_image_2),
                        label = stringResource(R.string.product_pico_2button_simplevariantgroup),
                        action = {}
                    ))
            )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun Lumaris() {
    ActivationThemePreview {
            DeviceRowView(
                deviceAppearance = LabeledAction(
                    value = painterResource(R.drawable.smarthub),
                    label = "Smart Bridge"
                ),
                deviceSelected = {},
                subDeviceAppearances = listOf(
                    LabeledAction(
                        value = painterResource(R.drawable.lumaris_tile),
                        label = stringResource(R.string.product_lumaris_tile),
                        action = {}
                    ),
                    LabeledAction(
                        value = painterResource(R.drawable.pico_simple_variantgroup_image_2),
                        label = stringResource(R.string.product_pico_2button_simplevariantgroup),
                        action = {}
                    ))
            )
    }
}
