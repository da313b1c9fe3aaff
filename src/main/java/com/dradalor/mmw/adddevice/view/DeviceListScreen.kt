/*
 * Renders one product-catalogue entry as a header row with the device icon and name, followed by
 * an optional grid of sub-type tiles. Each composable seeds remembered Compose state from the
 * item's current attribute data, then updates it from `observe` callbacks on `parentDevice` and
 * `deviceSubType`, which triggers recomposition. The tile grid shows only while `deviceSubType`'s
 * access mode is not `NONE`. Each tile reads its own entry by index from that same list and
 * reports taps through `select`, while tapping the header sends an input to `deviceSelected`.
 */
package com.dradalor.mmw.adddevice.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.google.accompanist.flowlayout.SizeMode
import com.dradalor.mmw.R
import com.dradalor.mmw.helper.kmm.DeviceTypeToIconMapper
import com.dradalor.unifiedbackend.adddevice.data.model.ProductCatalogueModel
import com.dradalor.unifiedbackend.adddevice.lag.ProductCatalogueItemLAG
import com.dradalor.unifiedbackend.datamodel.DeviceType
import com.dradalor.unifiedbackend.datamodel.abbreviatedString
import com.dradalor.unifiedbackend.datamodel.localizedString
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData

/**
 * Alpha for sub-type labels, so they render dimmer than the fully white device name in the header
 * row.
 */
private const val BASE_TEXT_ALPHA = 0.68f
/**
 * Tiles per flow row; the width of each tile is the available width divided by this count.
 */
private const val LIST_ROW_ITEM_COUNT = 3

@Composable
internal fun deviceRowView(itemLAG: ProductCatalogueItemLAG) {

    // The initial value comes from an unchecked cast of `parentDevice.data` to `BasicData`, so the
    // cast fails at first composition if data holds any other class.
    val deviceType = remember {
        mutableStateOf(
            (itemLAG.parentDevice.data as BasicData<DeviceType, *>).value
        )
    }
    // Keeps the header icon and label in step with later changes to the parent device.
    itemLAG.parentDevice.observe { deviceType.value = it.value }

    val subCategoryShown = remember {
        mutableStateOf(false)
    }
    // Grid visibility follows the access mode alone: any mode other than `NONE` shows the
    // sub-types, even if their list is empty.
    itemLAG.deviceSubType.observe { subCategoryShown.value = (it.mode != AccessMode.NONE) }

    Column(
        Modifier
            .fillMaxWidth()
            .padding(
                bottom = dimensionResource(id = R.dimen.extra_large)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            Modifier
                .clickable {
                    // The header carries no payload; selecting it only signals `deviceSelected`
                    // with `Unit`.
                    itemLAG.deviceSelected.input(Unit)
                }
                .padding(start = dimensionResource(R.dimen.extra_large))
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(
                    with(DeviceTypeToIconMapper) {
                        deviceType.value.toIconDrawable()
                    }
                ),
                contentDescription = deviceType.value.localizedString(),
                modifier = Modifier
                    .height(dimensionResource(R.dimen.sub_category_device_img_height))
                    .width(dimensionResource(R.dimen.sub_category_device_img_width)),
                contentScale = ContentScale.Fit
            )
            Text(
                text = deviceType.value.localizedString(),
                modifier = Modifier.padding(start = dimensionResource(id = R.dimen.small)),
                color = Color.White,
                fontSize = dimensionResource(id = R.dimen.text_normal).value.sp
            )
        }
        // While hidden, `deviceSubCategoryListView` is not composed, so its remembered list and
        // tile state are dropped and rebuilt when the grid reappears.
        if (subCategoryShown.value)
            deviceSubCategoryListView(itemLAG = itemLAG)
    }
}

@Composable
internal fun deviceSubCategoryListView(itemLAG: ProductCatalogueItemLAG) {

    val items = remember {
        mutableStateListOf<ProductCatalogueModel>()
    }

    // Each update replaces the whole list rather than diffing it, so tiles are recomposed from
    // index zero in the new order.
    itemLAG.deviceSubType.observe {
        items.clear()
        items.addAll(it.list)
    }

    // These same margins are summed and passed as `rowPadding`, so tile widths match the
    // `FlowRow`'s horizontal padding exactly.
    val startMargin = dimensionResource(id = R.dimen.double_extra_large)
    val endMargin = dimensionResource(id = R.dimen.extra_large)

    FlowRow(
        modifier = Modifier.padding(
            start = startMargin,
            top = dimensionResource(id = R.dimen.small),
            end = endMargin,
            bottom = dimensionResource(id = R.dimen.small),
        ),
        mainAxisSize = SizeMode.Expand,
        mainAxisAlignment = MainAxisAlignment.SpaceBetween
    ) {
        // Only the position is passed on; each tile looks its model up in `deviceSubType` by this
        // index, so the order here must match that list.
        items.forEachIndexed { index, _ ->
            subDeviceCategoryView(
                index = index,
                itemLAG = itemLAG,
                rowPadding = startMargin + endMargin
            )
        }
    }
}

@Composable
internal fun subDeviceCategoryView(
    index: Int,
    itemLAG: ProductCatalogueItemLAG,
    rowPadding: Dp
) {

    // The index must exist in the current list at first composition, otherwise the lookup throws.
    val deviceType = remember {
        mutableStateOf(
            (itemLAG.deviceSubType.data as ListAttributeData<ProductCatalogueModel, *>).list[index].deviceType
        )
    }
    itemLAG.deviceSubType.observe {
        // `getOrNull` keeps the previous device type when a later list no longer has this index.
        it.list.getOrNull(index)?.let { model -> deviceType.value = model.deviceType }
    }

    // Each item takes an equal share of the screen width left after the row margins
    val itemWidth: Dp =
        (LocalConfiguration.current.screenWidthDp.dp - rowPadding).div(LIST_ROW_ITEM_COUNT)
    // For example, a 360dp-wide screen with 56dp of margins gives (360 − 56) / 3 ≈ 101.3dp per
    // tile; the height is unspecified, so each tile wraps its icon and label.
    Column(
        modifier = Modifier
            .size(width = itemWidth, height = Dp.Unspecified)
            .padding(
                top = dimensionResource(id = R.dimen.small)
            )
            .clickable {
                // A tile tap selects by position in `deviceSubType` rather than by device type, so
                // it relies on the list order seen by the grid.
                itemLAG.deviceSubType.select(
                    selectedIndex = index
                )
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(
                with(DeviceTypeToIconMapper) {
                    deviceType.value.toIconDrawable()
                }
            ),
            contentDescription = deviceType.value.abbreviatedString(),
            modifier = Modifier
                .height(dimensionResource(R.dimen.sub_category_device_img_height))
                .width(dimensionResource(R.dimen.sub_category_device_img_width)),
            contentScale = ContentScale.Fit
        )
        // Tiles use the abbreviated name for both the label and the image description, while the
        // header uses the localized name.
        Text(
            text = deviceType.value.abbreviatedString(),
            color = Color.White.copy(alpha = BASE_TEXT_ALPHA),
            fontSize = dimensionResource(id = R.dimen.text_normal).value.sp
        )
    }
}
