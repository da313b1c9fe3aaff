/*
 * Decides whether the current default system can be shared. It checks the loaded project's UI
 * strategy, builds clients for two cloud services, then asks a user helper to check the system's
 * thing path. Each failure along the way yields false.
 */
package com.dradalor.mmw.apphelp

import com.dradalor.cloudthings.cygnusIot.CygnusIotCloudApiFactory
import com.dradalor.cloudthings.designTime.DesignTimeCloudApiFactory
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.helper.UserHelper
import com.dradalor.mmw.strategy.uihelper.UIHelperStrategyFactory
import com.dradalor.sharedutils.helper.Either
import com.dradalor.unifiedbackend.apphelp.IContractorInfoFetcher

object ContractorInfoFetcher : IContractorInfoFetcher {

    override fun getShareSystemAvailability(): Boolean {
        // Returns before any network client is built when the strategy does not support pro
        // sharing.
        if (!UIHelperStrategyFactory.getStrategy(Project.load()).supportsProSharing()) {
            return false
        }

        val digitalTwinCloudApi =
            DesignTimeCloudApiFactory.buildCommunicator(EnvironmentEngine.digitalTwin.baseURL)
        val cygnusIotApi =
            CygnusIotCloudApiFactory.buildCommunicator(EnvironmentEngine.iotService.baseURL)

        // With no default system there is nothing to check. For example, idv2 "abc" gives
        // "/thing_name/abc".
        val url = AppHelper.getDefaultSystem()?.let { system ->
            "/thing_name/" + system.idv2
        } ?: return false

        return when (val result = UserHelper().checkIfSystemCanShared(
            url,
            digitalTwinCloudApi,
            cygnusIotApi
        )) {
            is Either.Right -> result.b
            is Either.Left -> {
                // A Left result is logged and reported as not shareable instead of being thrown.
                LutLog.e(LOGGER_TAG, result.a.toString())
                false
            }
        }
    }

    private val LOGGER_TAG = ContractorInfoFetcher::class.simpleName
}
