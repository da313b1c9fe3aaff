package com.dradalor.unifiedbackend.adddevice.data.repository

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.adddevice.data.model.CatalogueModel

interface IProductCatalogueRepo {
    /**
     * A null result means no catalogue is available for this system type.
     */
    suspend fun getProductCatalogueData(systemType: SystemType): CatalogueModel?

    /**
     * True when the catalogue holds at least one product this system type supports.
     */
    suspend fun checkSystemHasSupportedDevicesInCatalogue(systemType: SystemType): Boolean =
        !getProductCatalogueData(systemType)?.Products.isNullOrEmpty()
}
