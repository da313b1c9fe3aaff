/*
 * Plain holder for a selection's button configuration, type and load, all nullable.
 */
package com.dradalor.unifiedbackend.adddevice.data.model

class SelectionsDataModel(
    val buttonConfiguration: String?,
    val productCatalogueSelectionTypeEnum: ProductCatalogueSelectionTypeEnum?,
    val load: String?
)
