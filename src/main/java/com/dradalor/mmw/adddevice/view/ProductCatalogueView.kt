package com.dradalor.mmw.adddevice.view

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.collectAsState
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.collectBasicState
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.unifiedbackend.adddevice.lag.ProductCatalogueLAG
import com.dradalor.unifiedbackend.utility.L10n

/**
 * This overload reads the cancel callback and device list from the LAG's state.
 */
@Composable
fun ProductCatalogueView(
    productCatalogueLAG: ProductCatalogueLAG,
    modifier: Modifier = Modifier
) {
    val productCatalogueCancelCallback = productCatalogueLAG.cancel.collectBasicState().value
    val devices = productCatalogueLAG.productCatalogueItemLAGList.collectAsState(get = {
        it.list
    }).value

    ProductCatalogueViewStructure(
        cancel = productCatalogueCancelCallback.write(Unit),
        modifier = modifier
    ) {
        // A null list value shows no rows, so only the category header appears under the title
        // bar.
        items(devices.value ?: emptyList()) { deviceLag ->
            DeviceRowView(productCatalogueItemLAG = deviceLag)
        }
    }
}

/**
 * This overload takes a ready-made cancel callback and device models.
 */
@Composable
fun ProductCatalogueView(
    cancel: (() -> Unit)?,
    devices: List<DeviceModel>,
    modifier: Modifier = Modifier
) {
    ProductCatalogueViewStructure(cancel = cancel, modifier = modifier) {
        items(devices) { device ->
            with(device) {
                DeviceRowView(
                    deviceAppearance = deviceAppearance,
                    deviceSelected = deviceSelected,
                    subDeviceAppearances = subDeviceAppearances,
                    modifier = modifier.padding(
                        start = 24.dpScaled(),
                        top = 0.dp,
                        end = 24.dpScaled(),
                        bottom = dimensionResource(id = R.dimen.extra_large),
                    )
                )
            }

        }
    }
}

@Composable
private fun ProductCatalogueViewStructure(
    cancel: (() -> Unit)?,
    modifier: Modifier = Modifier,
    content: LazyListScope.() -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dpScaled()),
            contentAlignment = Alignment.CenterStart
        ) {
            Image(
                painter = painterResource(id = R.drawable.lutrondesignsystem_icons_chevron),
                contentDescription = L10n.btnTitleBack(),
                modifier = Modifier
                    .rotate(90.0f)
                    .width(50.dpScaled())
                    .clickable { cancel?.invoke() },
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onSurface)
            )
            // The title fills the whole bar width and is centred across it, not in the space
            // beside the chevron. It stays on one line and ellipsizes.
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = L10n.lblSelectDevice(),
                style = MaterialTheme.typography.titleSmall,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onSurface,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // The category header is always the first list item, ahead of the caller's rows, so it
            // shows even when there are no devices.
            item {
                DeviceCategoryHeaderView()
            }

            content()
        }
    }
}

/**
 * The preview renders only the category header, in night mode on black.
 */
@Preview(showBackground = true, backgroundColor = 0xFF000000, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun DeviceListScreenSunnatas() {
    DesignSystemTheme {
        DeviceCategoryHeaderView()
    }
}
