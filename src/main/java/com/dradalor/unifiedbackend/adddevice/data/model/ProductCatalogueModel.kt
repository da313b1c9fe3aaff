/*
 * Turns a product catalogue response into a model that pairs a product type with the user's
 * selections, then derives a concrete DeviceType from them. The companion's from builds the model
 * only when both Product and Selections are present; otherwise it logs an error and returns null.
 * deviceType is computed lazily on first access. It uses the product type together with either the
 * selection type or the button configuration string, and falls back to UNKNOWN for values it does
 * not recognize.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

import com.dradalor.unifiedbackend.datamodel.DeviceType
import com.dradalor.unifiedbackend.logger.Logger

class ProductCatalogueModel(
    val productCatalogueTypeEnum: ProductCatalogueTypeEnum,
    val selectionsDataModel: SelectionsDataModel
){

    companion object{
        private const val BUTTON_CONFIGURATION_2B ="2B"
        private const val BUTTON_CONFIGURATION_3BRL ="3BRL"
        private const val BUTTON_CONFIGURATION_4B ="4B"

        internal fun from(productCatalogueResponseModel: ProductCatalogueResponseModel): ProductCatalogueModel? {

            val selectionsDataModel = productCatalogueResponseModel.Selections?.let {
                SelectionsDataModel(
                    buttonConfiguration = it.BUTTON_CONFIGURATION,
                    productCatalogueSelectionTypeEnum = it.Type,
                    load = it.Load
                )
            }

            // Both lets must produce a non-null value to build a model, so a missing Product or
            // missing Selections falls through the elvis to the error branch; for example, Product
            // present with Selections null returns null.
            return productCatalogueResponseModel.Product?.let { productCatalogueTypeEnum ->
                selectionsDataModel?.let { productCatalogueSelectionModel ->
                    ProductCatalogueModel(
                        productCatalogueTypeEnum = productCatalogueTypeEnum,
                        selectionsDataModel = productCatalogueSelectionModel
                    )
                }
            } ?: run {
                Logger.error("got unsupported product in product catalogue response")
                null
            }
        }
    }

    /**
     * If device type isn't one of the supported product catalogue type then return UNKNOWN device type
     * in production code
     */
    val deviceType: DeviceType by lazy {
        // This when has no else branch, so it must cover every ProductCatalogueTypeEnum constant;
        // Sunnata is resolved by the selection Type, SUNNATAKEYPAD by the button configuration.
        when (productCatalogueTypeEnum) {
            ProductCatalogueTypeEnum.Sunnata -> {
                when (selectionsDataModel.productCatalogueSelectionTypeEnum) {
                    ProductCatalogueSelectionTypeEnum.SWITCH -> DeviceType.SUNNATA_SWITCH
                    ProductCatalogueSelectionTypeEnum.DIMMER -> DeviceType.SUNNATA_DIMMER
                    else -> DeviceType.UNKNOWN //fallback for new picks that aren't yet known
                }
            }
            ProductCatalogueTypeEnum.SUNNATAKEYPAD -> {
                // The configuration is matched as an exact string, so "2B" gives
                // SUNNATA_KEYPAD_2B, while any other value such as "2b" gives UNKNOWN.
                when (selectionsDataModel.buttonConfiguration) {
                    BUTTON_CONFIGURATION_2B -> DeviceType.SUNNATA_KEYPAD_2B
                    BUTTON_CONFIGURATION_3BRL -> DeviceType.SUNNATA_KEYPAD_3BRL
                    BUTTON_CONFIGURATION_4B -> DeviceType.SUNNATA_KEYPAD_4B
                    else -> DeviceType.UNKNOWN //fallback for new picks that aren't yet known
                }
            }
        }
    }

}
