/*
 * Provides a catalogue repository that always returns null, so the inherited supported-devices
 * check always yields false.
 */
package com.dradalor.unifiedbackend.adddevice.data.repository

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.adddevice.data.model.CatalogueModel

object NoOpProductCatalogueRepo : IProductCatalogueRepo {
    override suspend fun getProductCatalogueData(systemType: SystemType): CatalogueModel? {
        return null
    }
}
