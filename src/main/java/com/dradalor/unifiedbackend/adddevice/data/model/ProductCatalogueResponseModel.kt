/*
 * Models a product catalogue reply: a product type decoded through the wrapping enum serializer,
 * plus its selections, with missing keys left null.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductCatalogueResponseModel(
    @SerialName("Product")
    @Serializable(ProductCatalogueTypeEnumSafeSerializer::class)
    val Product: ProductCatalogueTypeEnum?=null,
    @SerialName("Selections")
    val Selections: Selections?=null
)
