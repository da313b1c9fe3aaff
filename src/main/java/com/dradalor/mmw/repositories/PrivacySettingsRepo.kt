package com.dradalor.mmw.repositories

import android.content.Context
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.business.callables.FetchPrivacyUrlCallable
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.legal.usecase.UsageDataOptInHelper
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider
import com.dradalor.taskframework.callSuspending
import com.dradalor.unifiedbackend.io.UserRole

/**
 * Handles data requests for the app settings UI that controls privacy settings
 */
class PrivacySettingsRepo(
    private val appContext: Context,
    private val dispatcher: DispatcherProvider = DefaultDispatcherProvider,
) {

    /**
     * Runs the callable on the io dispatcher and suspends until it returns.
     */
    suspend fun getAdditionalPrivacySettingsUrl() = FetchPrivacyUrlCallable().callSuspending(
        dispatcher.IO,
    )

    /**
     * Whether the user has elected to share app usage data with us. The app cache method we wrap is a double-negative, so we translate to positive for the UI.
     */
    fun getInitialAppUsageDataOptedIn() = !ApplicationCache.getInstance().getOptOutPref(appContext)

    /**
     * Whether or not to show the link
     */
    fun getInitialShowAdditionalPrivacySettingsLink() = SessionManager.session.sessionType == UserRole.CUSTOMER ||
            SessionManager.session.sessionType == UserRole.PRO_CONTRACTOR && SessionManager.isSignedInToMyDradalor() &&
            FeatureEngine.canTransferOwnershipOnShareUI().isEnabled

    fun onAppUsageDataToggle(newOptIn: Boolean) {
        // Resets the usage-data-sent flag to false before the new preference is stored.
        ApplicationCache.getInstance().setUsageDataSent(appContext, false)
        // The cache stores an opt-out, so the choice is inverted: opting in writes false.
        AppHelper.setUsageDataOptOut(appContext, !newOptIn)

        // Consent is reported only after the local preference has been saved.
        UsageDataOptInHelper.sendUsageDataConsent(appContext, newOptIn)
    }

}
