/*
 * Bundles the feature check that the product catalogue filtering consults before offering gated
 * products.
 */
package com.dradalor.unifiedbackend.adddevice.data.repository

import com.dradalor.unifiedbackend.feature.IFeatureCheck

class ProductCatalogueFlags(
    val lumaris: IFeatureCheck)
