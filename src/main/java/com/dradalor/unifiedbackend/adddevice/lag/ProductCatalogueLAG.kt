/*
 * Builds the product catalogue screen state. It starts with an empty, inaccessible item list and a
 * cancel attribute that calls leaveCatalogue. Construction launches a coroutine that fetches the
 * catalogue map from daugoModel. Each group with products becomes a ProductCatalogueItemLAG that
 * shares this scope and selection callback, and the list is then switched to readable. If the map
 * comes back null, a negative alert is shown through alertPresenter, and its OK button leaves the
 * catalogue.
 */
package com.dradalor.unifiedbackend.adddevice.lag

import com.dradalor.unifiedbackend.adddevice.data.model.ProductModel
import com.dradalor.unifiedbackend.adddevice.helper.DeviceAppearance
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.daugo.datamodel.IDaugoModel
import com.dradalor.unifiedbackend.lag.alert.AlertAction
import com.dradalor.unifiedbackend.lag.alert.AlertActionStyle
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.utility.L10n

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ProductCatalogueLAG internal constructor(
    private val coroutineScope: CoroutineScope,
    private val daugoModel: IDaugoModel,
    private val onDeviceSelectedAction: (ProductModel?, DeviceAppearance?) -> Unit,
    private val alertPresenter: IOverlayPresenter,
    leaveCatalogue: () -> Unit,
) {
    /** RO. */
    val productCatalogueItemLAGList = ListAttribute<ProductCatalogueItemLAG, Unit>(
        observerScope = coroutineScope,
        data = ListAttributeData(null, list = emptyList(), mode = AccessMode.NONE, concept = Concept.DEVICE)
    )

    /** RW. */
    val cancel: BasicAttribute<Unit, Unit> = BasicAttribute(
        observerScope = coroutineScope,
        data = BasicData(value = Unit, mode = AccessMode.RW, concept = Concept.CANCEL),
        uiChange = { leaveCatalogue() }
    )

    init {
        // Loading runs asynchronously in the given scope. Until getCatalogueMap returns, observers
        // see the initial empty list with mode NONE, so they must handle a later setData.
        coroutineScope.launch {
            // Each map value pairs a group model (first) with its product list (second). Groups
            // with no products are filtered out, so every created item has at least one product.
            // Items follow the iteration order of the map's values.
            daugoModel.getCatalogueMap()?.let { dict ->
                productCatalogueItemLAGList.setData(productCatalogueItemLAGList.data.copy(
                    mode = AccessMode.R,
                    list = dict.values.filter { it.second.isNotEmpty() }.map { catalogueData ->
                        ProductCatalogueItemLAG(
                            coroutineScope = coroutineScope,
                            groupModel = catalogueData.first,
                            productModels = catalogueData.second,
                            onDeviceSelectedAction = onDeviceSelectedAction
                        )
                    }
                ))
            } ?: BasicAlert.createNegative(
                title = L10n.titleCatalogueParsingError(),
                message = L10n.messageCatalogueParsingError(),
                negativeAction = AlertAction(
                    title = L10n.btnTitleOk(),
                    style = AlertActionStyle.DEFAULT,
                    { leaveCatalogue() }
                ),
                presenter = alertPresenter,
            ).show()
        }
    }
}
