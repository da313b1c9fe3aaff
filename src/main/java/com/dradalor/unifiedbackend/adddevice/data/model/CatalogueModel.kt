/*
 * Serializable catalogue holding a list of products and a list of groups; serialized keys match
 * the capitalised property names.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CatalogueModel(val Products: List<ProductModel>, val Groups: List<GroupModel>)
