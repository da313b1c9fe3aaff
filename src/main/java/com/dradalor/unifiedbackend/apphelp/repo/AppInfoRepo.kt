/*
 * Implements IAppInfoRepo by forwarding each call directly to the injected IAppInfoFetcher, with
 * no caching or transformation of the returned values.
 */
package com.dradalor.unifiedbackend.apphelp.repo

import com.dradalor.unifiedbackend.apphelp.IAppInfoFetcher

class AppInfoRepo(private val appInfoFetcher: IAppInfoFetcher) : IAppInfoRepo {

    override fun getAppVersionNum(): String = appInfoFetcher.getAppVersionNum()

    override fun getLocalDemoAvailability(): Boolean = appInfoFetcher.getLocalDemoAvailability()

    override fun getTestingGroup(): String = appInfoFetcher.getTestingGroup()

    override fun getFeatureOverrideAvailability(): Boolean = appInfoFetcher.getFeatureOverrideAvailability()
}
