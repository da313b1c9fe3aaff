/*
 * Presents one catalogue group as live attributes: the group's ID and appearance, a list of its
 * products' appearances, and a write-only selection trigger. Both the variant list and the trigger
 * pass a chosen ProductModel to the shared onDeviceSelectedAction callback. They pass it together
 * with a DeviceAppearance built from that product's form factor, reference and first variant. The
 * variant list is editable only when the group holds more than one product. When the list is not
 * readable, firing deviceSelected picks the group's first product directly.
 */
package com.dradalor.unifiedbackend.adddevice.lag

import com.dradalor.unifiedbackend.adddevice.data.model.GroupModel
import com.dradalor.unifiedbackend.adddevice.data.model.ProductModel
import com.dradalor.unifiedbackend.adddevice.helper.DeviceAppearance
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.logger.Logger

import kotlinx.coroutines.CoroutineScope

class ProductCatalogueItemLAG internal constructor(
    coroutineScope: CoroutineScope,
    groupModel: GroupModel,
    productModels: List<ProductModel>,
    onDeviceSelectedAction: (ProductModel?, DeviceAppearance?) -> Unit,
) {
    /** RO. */
    val groupID: Int = groupModel.GroupID

    /** RO. */
    val product: DeviceAppearance = DeviceAppearance(groupModel.GroupFormFactor)

    /**
     * RW when there is more than one product, otherwise NONE.
     * */
    val variants: ListAttribute<DeviceAppearance, Unit>

    /** W. */
    val deviceSelected: BasicAttribute<Unit, Unit>

    init {
        // Holds one appearance per product, in the same order as productModels, so a UI index maps
        // straight back to its product. For example, a group with two products gets mode RW, and a
        // group with one gets NONE.
        variants = ListAttribute(
            observerScope = coroutineScope,
            data = ListAttributeData(
                null,
                list = productModels.map { DeviceAppearance(it.formFactor, it.productReference, it.variants?.firstOrNull()) },
                mode = if (productModels.size > 1) AccessMode.RW else AccessMode.NONE,
                concept = Concept.FORM_FACTOR,
            ),
            uiChange = { newIndex ->
                if (newIndex != null) {
                    // The index is used unchecked against productModels; it stays in range because
                    // the displayed list was built one-to-one from that same list.
                    val model = productModels[newIndex]
                    onDeviceSelectedAction(model, DeviceAppearance(model.formFactor, model.productReference, model.variants?.firstOrNull()))
                }
            }
        )
        // Acts as the direct selection path for groups whose products cannot be chosen from the
        // variant list.
        deviceSelected = BasicAttribute(
            observerScope = coroutineScope,
            data = BasicData(value = Unit, mode = AccessMode.W, concept = Concept.SELECTED),
            uiChange = {
                // Only acts when the variant list is not readable
                if (!variants.data.mode.contains(AccessMode.R)) {
                    // If productModels is empty, the error is logged and the callback is not
                    // invoked. ProductCatalogueLAG drops empty groups before building items, so
                    // with that caller the list holds at least one product.
                    productModels.firstOrNull()?.let { model ->
                        onDeviceSelectedAction(model, DeviceAppearance(model.formFactor, model.productReference, model.variants?.firstOrNull()))
                    } ?: Logger.error("Unable to navigate to add device screen: Product is null")
                }
            }
        )
    }
}
