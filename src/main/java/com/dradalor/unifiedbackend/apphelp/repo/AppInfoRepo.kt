package com.dradalor.unifiedbackend.apphelp.repo

import com.dradalor.unifiedbackend.apphelp.IAppInfoFetcher

/**
 * Each property reads the fetcher on every access, so nothing is cached here.
 */
class AppInfoRepo(private val appInfoFetcher: IAppInfoFetcher) : IAppInfoRepo {

    override val appVersionNum: String
        get() = appInfoFetcher.appVersionNum

    override val localDemoAvailability: Boolean
        get() = appInfoFetcher.localDemoAvailability

    override val testingGroup: String
        get() = appInfoFetcher.testingGroup

    override val featureOverrideAvailability: Boolean
        get() = appInfoFetcher.featureOverrideAvailability
}
