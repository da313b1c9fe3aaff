/*
 * Decides whether a feature is available from the product type of the stored project. Each listed
 * feature names the product types that may use it. supportsFeature loads the project on every
 * call. It answers false when no project loads, when the type can't be found, or when the feature
 * isn't listed, so unknown features are unsupported here.
 */
package com.dradalor.mmw.business.manager.featuremanager

import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.ProductHelper

object ProductTypeFeatureProvider : IFeatureProvider
{
    private val productTypeFeatures = mapOf(
        LocalFeature.BatteryAlerts to listOf(
            ProductHelper.ProductType.Caseta,
            ProductHelper.ProductType.CasetaPro,
            ProductHelper.ProductType.Ra2Select
        ),
        LocalFeature.SupportContactInformation to listOf(
            ProductHelper.ProductType.Ra2Select,
            ProductHelper.ProductType.RadioRA3,
            ProductHelper.ProductType.HomeWorks,
            ProductHelper.ProductType.Athena
        )
    )

    override fun knowsAboutFeature(localFeature: LocalFeature): Boolean
    {
        return productTypeFeatures.containsKey(localFeature)
    }

    override fun supportsFeature(localFeature: LocalFeature): Boolean
    {
        val project = Project.load() ?: return false
        val projectProductType = ProductHelper.getProductType(project) ?: return false
        // Unlisted features fall through to false.
        val supportedProductTypes = productTypeFeatures[localFeature] ?: return false

        return supportedProductTypes.contains(projectProductType)
    }
}
