/*
 * Loads the product catalogue from a data source and keeps only the products usable on a given
 * system type. Two product references are held back until the lumaris feature check is satisfied.
 * Groups are passed through as loaded.
 */
package com.dradalor.unifiedbackend.adddevice.data.repository

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.adddevice.data.IProductCatalogueDataSource
import com.dradalor.unifiedbackend.adddevice.data.model.CatalogueModel
import com.dradalor.unifiedbackend.adddevice.data.model.ProductModel

class ProductCatalogueRepo(private val productCatalogueDataSource: IProductCatalogueDataSource, private val flags: ProductCatalogueFlags) : IProductCatalogueRepo {

    private fun isSupported(productModel: ProductModel, systemType: SystemType): Boolean {
        // these products are only offered when the lumaris feature check is satisfied
        val isProduction = productModel.productReference == ProductReferenceConstants.PRODREF_LORIKEET || productModel.productReference == ProductReferenceConstants.PRODREF_OMNIKEET
        // The feature gate runs before the system type check, so a gated product is dropped even
        // when it lists the requested system type.
        if (isProduction && !flags.lumaris.satisfied())
            return false

        return productModel.supportedSystemTypes.contains(systemType)
    }

    override suspend fun getProductCatalogueData(systemType: SystemType): CatalogueModel? {
        // A missing catalogue yields null rather than an empty model, so callers must handle null.
        val catalogue = productCatalogueDataSource.getCatalogue() ?: return null

        val filteredDevices = catalogue.Products.filter { isSupported(it, systemType) }

        // Only the product list is filtered; groups are copied into the result unchanged.
        return CatalogueModel(filteredDevices, catalogue.Groups)
    }
}
