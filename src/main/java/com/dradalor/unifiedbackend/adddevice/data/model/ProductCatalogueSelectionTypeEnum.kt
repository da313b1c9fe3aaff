/*
 * Selection kinds, matched to serialized text by exact constant name.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

import kotlinx.serialization.Serializable

@Serializable
enum class ProductCatalogueSelectionTypeEnum {
    SWITCH,
    DIMMER,
}
