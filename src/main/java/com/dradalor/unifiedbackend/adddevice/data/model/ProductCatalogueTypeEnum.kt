/*
 * Product types; serialized text must match each constant's exact name, casing included.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

import kotlinx.serialization.Serializable

@Serializable
enum class ProductCatalogueTypeEnum {
    SUNNATAKEYPAD,
    Sunnata,
}
