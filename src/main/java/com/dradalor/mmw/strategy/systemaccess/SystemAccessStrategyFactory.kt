/*
 * Maps a product type to its installer-access rule. HomeWorks and RadioRA3 share the HomeWorks
 * dealer check, Athena has its own, and a null or any other type gets the allow-all default.
 */
package com.dradalor.mmw.strategy.systemaccess

import com.dradalor.mmw.helper.ProductHelper

class SystemAccessStrategyFactory {

    fun getSystemAccessFactory(
        productType: ProductHelper.ProductType?
    ): IInstallerSystemAccessStrategy = when (productType) {

        ProductHelper.ProductType.HomeWorks, ProductHelper.ProductType.RadioRA3 -> HomeWorksInstallerSystemAccess()

        ProductHelper.ProductType.Athena -> AthenaInstallerSystemAccess()

        else -> DefaultInstallerSystemAccess()
    }
}
