/*
 * Supplies app-level facts to the shared backend layer by forwarding each query to an app-side
 * singleton. It holds no state, so each call reads the current value.
 */
package com.dradalor.mmw.apphelp

import com.dradalor.mmw.BaseApplication
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.business.manager.featuremanager.VariantEngine
import com.dradalor.unifiedbackend.apphelp.IAppInfoFetcher

/**
 * Interface implementation of IAppInfoFetcher
 */
object AppInfoFetcher : IAppInfoFetcher {
    override fun getAppVersionNum(): String {
        return BaseApplication.getAppVersion()
    }

    override fun getFeatureOverrideAvailability(): Boolean {
        return FeatureEngine.flagOverrideScreen().isEnabled
    }

    override fun getTestingGroup(): String {
        return VariantEngine.testingGroup()
    }

    override fun getLocalDemoAvailability(): Boolean {
        // Local demo is offered only while no session of any kind exists.
        return !SessionManager.hasAnySession()
    }
}
