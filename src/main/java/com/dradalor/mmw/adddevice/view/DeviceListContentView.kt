/*
 * Shows device catalogue items as a scrolling Compose list of DeviceRowView rows on a black
 * background. It draws them from a snapshot state list that bindTo refills each time the bound
 * catalogue's item list emits. Until bindTo is called and its observer fires, the list stays empty
 * and the column shows nothing.
 */
package com.dradalor.mmw.adddevice.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource

import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.adddevice.lag.ProductCatalogueItemLAG
import com.dradalor.unifiedbackend.adddevice.lag.ProductCatalogueLAG
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData

class DeviceListContentView {

    /**
     * Snapshot-backed, so any change made by bindTo makes DeviceView recompose and show the new
     * rows.
     */
    private val itemLAGs = mutableStateListOf<ProductCatalogueItemLAG>()

    @Composable
    fun DeviceView(){
       LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.black))
                .padding(
                    top = dimensionResource(R.dimen.extra_extra_large)
                )
        ) {
            // One row per entry, in list order; keys are not given, so rows are tracked by
            // position.
            items(itemLAGs) { itemLAG ->
                DeviceRowView(productCatalogueItemLAG = itemLAG)
            }
        }
    }

    internal fun bindTo(productCatalogueLAG: ProductCatalogueLAG) {
        // Each emission replaces the whole contents, clearing first and then adding, so the rows
        // mirror only the latest list; an empty emitted list leaves the column empty.
        productCatalogueLAG.productCatalogueItemLAGList.observe { productCatalogueItemLAGListAttributeData: ListAttributeData<ProductCatalogueItemLAG, Unit> ->
            itemLAGs.clear()
            itemLAGs.addAll(productCatalogueItemLAGListAttributeData.list)
        }
    }
}
