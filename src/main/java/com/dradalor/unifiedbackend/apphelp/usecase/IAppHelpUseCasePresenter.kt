/*
 * Callbacks that AppHelpUseCaseDirector binds as method references into the three LAG objects,
 * plus showAppHelpScreen, which receives those objects. The director keeps an implementation only
 * through a weak reference.
 */
package com.dradalor.unifiedbackend.apphelp.usecase

import com.dradalor.unifiedbackend.apphelp.lag.AppInfoLAG
import com.dradalor.unifiedbackend.apphelp.lag.ContractorInfoLAG
import com.dradalor.unifiedbackend.apphelp.lag.CustomerAssistanceLAG

interface IAppHelpUseCasePresenter {
    fun showAppHelpScreen(
        appInfoLAG: AppInfoLAG,
        contractorInfoLAG: ContractorInfoLAG,
        customerAssistanceLAG: CustomerAssistanceLAG,
    )
    fun routeToFeatureOverride()
    fun routeToLocalDemo()
    fun routeToLink(link: String)
    fun routeToPrivacySettings()
    fun routeToShareSystem()
    fun routeToOneTimePassword(missingSystemCloudSetup: Boolean)
    fun routeToSubmitSupportLogs()
    fun routeToRequestService()
    fun composeEmail(recipients: List<String>)
    fun callPhone(phone: String)
}
