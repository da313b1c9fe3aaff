/*
 * Builds the three help-screen LAG objects and hands them to the presenter. It wires each LAG to
 * presenter callbacks through method references and gives all three the same coroutine scope.
 * exitAppHelp cancels that scope, which stops work in every LAG. start should therefore run before
 * exitAppHelp. A start after the cancel would give the LAGs a scope that kotlinx.coroutines has
 * already cancelled.
 */
package com.dradalor.unifiedbackend.apphelp.usecase

import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.isRockhopper
import com.dradalor.unifiedbackend.apphelp.lag.AppInfoLAG
import com.dradalor.unifiedbackend.apphelp.lag.ContractorInfoLAG
import com.dradalor.unifiedbackend.apphelp.lag.CustomerAssistanceLAG
import com.dradalor.unifiedbackend.apphelp.repo.IAppInfoRepo
import com.dradalor.unifiedbackend.apphelp.repo.IContractorInfoRepo
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.utility.CountryEnum
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class AppHelpUseCaseDirector(
    private val coroutineScope: CoroutineScope,
    presenter: IAppHelpUseCasePresenter,
    private val appInfoRepo: IAppInfoRepo,
    private val contractorInfoRepo: IContractorInfoRepo,
    private val userRole: UserRole,
    private val countryEnum: CountryEnum?,
    private val systemType: SystemType?,
    private val userGUID: String?,
    private val shareSystemAccessProAuth: Boolean,
    private val requestServiceAvailable: Boolean,
) {

    /**
     * The presenter is held weakly, so the director does not keep it reachable. Once it has been
     * collected, start() builds nothing and shows nothing.
     */
    private val _presenter = WeakReference(presenter)

    fun exitAppHelp() {
        // This cancels the scope that every LAG received, so the coroutines they launched are
        // stopped as well.
        coroutineScope.cancel()
    }

    fun start() {
        // True only for the CUSTOMER role with a non-null systemType whose isRockhopper() returns
        // true. A null systemType yields null, and null == true gives false.
        val connectedToRockhopper = userRole == UserRole.CUSTOMER && systemType?.isRockhopper() == true

        // The presenter is dereferenced once. All the method references below are bound to this
        // one strong instance for as long as the LAGs hold them.
        _presenter.get()?.let { presenter ->
            val appInfoLAG = AppInfoLAG(
                coroutineScope = coroutineScope,
                appInfoRepo = appInfoRepo,
                systemType = systemType,
                country = countryEnum,
                userGuid = userGUID,
                routeToFeatureOverride = presenter::routeToFeatureOverride,
                routeToLocalDemo = presenter::routeToLocalDemo,
                routeToLink = presenter::routeToLink,
                routeToPrivacySettings = presenter::routeToPrivacySettings,
            )

            // routeToRemoteInstaller is wired to the presenter's routeToOneTimePassword. The same
            // OTP eligibility flag from above gates it.
            val contractorInfoLAG = ContractorInfoLAG(
                coroutineScope = coroutineScope,
                contractorInfoRepo = contractorInfoRepo,
                canUseOTP = connectedToRockhopper,
                shareSystemAccessProAuth = shareSystemAccessProAuth,
                routeToShareSystem = presenter::routeToShareSystem,
                routeToRemoteInstaller = presenter::routeToOneTimePassword,
                callPhone = presenter::callPhone,
                composeEmail = presenter::composeEmail,
            )

            // composeEmail and callPhone are reused here under different parameter names, so
            // ContractorInfoLAG and this LAG reach the same presenter actions.
            val customerAssistanceLAG = CustomerAssistanceLAG(
                coroutineScope = coroutineScope,
                countryEnum = countryEnum,
                systemType = systemType,
                requestServiceAvailable = requestServiceAvailable,
                canUseOTP = connectedToRockhopper,
                routeToLink = presenter::routeToLink,
                routeToComposeEmail = presenter::composeEmail,
                routeToHotline = presenter::callPhone,
                routeToSubmitSupportLogs = presenter::routeToSubmitSupportLogs,
                routeToRequestService = presenter::routeToRequestService,
                routeToOneTimePassword = presenter::routeToOneTimePassword,
            )

            // The screen is shown only after all three LAGs have been built from the same
            // presenter.
            presenter.showAppHelpScreen(
                appInfoLAG = appInfoLAG,
                contractorInfoLAG = contractorInfoLAG,
                customerAssistanceLAG = customerAssistanceLAG,
            )
        }
    }
}
