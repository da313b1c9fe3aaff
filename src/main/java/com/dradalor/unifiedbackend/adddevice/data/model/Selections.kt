/*
 * Serializable selection record whose fields all default to null, letting input omit any of them.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Selections(
    @Serializable(with = ProductCatalogueSelectionTypeEnumSafeSerializer::class)
    val Type: ProductCatalogueSelectionTypeEnum? = null,
    val BUTTON_CONFIGURATION: String? = null,
    val Load: String? = null,
    )
