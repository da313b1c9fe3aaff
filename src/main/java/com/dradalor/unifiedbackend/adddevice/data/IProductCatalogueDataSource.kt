/*
 * Supplies the product catalogue to callers that suspend while it loads.
 */
package com.dradalor.unifiedbackend.adddevice.data

import com.dradalor.unifiedbackend.adddevice.data.model.CatalogueModel

interface IProductCatalogueDataSource {
    suspend fun getCatalogue(): CatalogueModel?
}
