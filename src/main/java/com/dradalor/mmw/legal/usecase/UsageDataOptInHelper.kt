/*
 * Records the user's usage-data choices and decides, by the device's country, which legal flow to
 * show. The analytics opt-out is sent inside a coroutine, either on a caller's scope or on a new
 * scope for Java callers. The backend consent call runs as a timed task, and the "usage data sent"
 * flag is set only after that call returns. The two country checks are read by the legal info
 * screen to pick its opt-in flow and its layout.
 */
package com.dradalor.mmw.legal.usecase

import android.content.Context

import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.cloudthings.DeviceLoginCommunicator
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.common.utils.CountryUtils
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.utils.TimedCallables
import com.dradalor.unifiedbackend.utility.CountryEnum
import com.dradalor.unifiedbackend.utility.Region
import com.dradalor.unifiedbackend.utility.region

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object UsageDataOptInHelper {
    @Deprecated("For use when calling from Java", ReplaceWith("UsageDataOptInHelper.sendPendoOptIn(coroutineScope, usageDataOptedIn)"))
    @JvmStatic
    fun sendPendoOptOut(usageDataOptedIn: Boolean) {
        // Java callers have no scope, so each call makes a new scope on the Default dispatcher.
        val coroutineScope = CoroutineScope(Dispatchers.Default)
        sendPendoOptOut(coroutineScope = coroutineScope, usageDataOptedOut = usageDataOptedIn)
    }

    fun sendPendoOptOut(coroutineScope: CoroutineScope, usageDataOptedOut: Boolean) {
        coroutineScope.launch {
            // No current user GUID means no visitor to attribute the choice to, so nothing is
            // sent.
            val pendoVisitorId = SessionManager.getInstance().session.currentUserGuid
            if (pendoVisitorId != null) {
                DradalorAnalytics.setOptOut(
                    pendoVisitorId,
                    usageDataOptedOut,
                    "PENDO_APP_KEY_PLACEHOLDER.eu"
                )
            }
        }
    }

    @JvmStatic
    fun sendUsageDataConsent(context: Context?, usageDataOptedIn: Boolean) {
        // blockingGet blocks the calling thread until the token source emits.
        val access = SessionManager.getInstance().session.authStore.accessToken.blockingGet().get()
        // Stops before any task is built when CommonUtils.isNullOrEmpty flags the one-element
        // array that holds the token, so the later non-null assertion is reached only after this
        // check.
        if (CommonUtils.isNullOrEmpty(arrayOfNulls<String>(1).also { it[0] = access })) return


        val sendUsageDataConsentTask = TimedCallables.call {
            val deviceLoginCommunicator: DeviceLoginCommunicator =
                DeviceLoginCommunicatorManager.getCommunicator()
            deviceLoginCommunicator.sendUsageDataConsent(
                access!!,
                CommonUtils.getDeviceSupportID(context),
                usageDataOptedIn
            )

            // Set after sendUsageDataConsent returns, so if that call throws, the flag stays
            // unset.
            ApplicationCache.getInstance().setUsageDataSent(context, true)
        }

        TaskComposer(sendUsageDataConsentTask).execute()
    }

    fun isExplicitOptInRequired(context: Context?): Boolean {
        // When's else branch also covers a null country, so an unknown country requires explicit
        // opt-in; for example MX gives false and null gives true.
        return when (CountryUtils.getCountry(context)) {
            CountryEnum.US,
            CountryEnum.CA,
            CountryEnum.MX,
            -> false

            else -> true
        }
    }

    fun shouldCountryReceiveAdditionalNotice(context: Context?): Boolean {
        val country = CountryUtils.getCountry(context)
        // An unknown country is treated like Greater China and gets the additional notice.
        return country?.region == Region.GreaterChina ||
                country == null
    }
}
