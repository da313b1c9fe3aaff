/*
 * Signs a user in with a one-time passcode that is given either at construction and processed on
 * start, or later through provideOTP. If the network is up, it posts a progress message and asks
 * the fetcher to refresh homes for the code. Only a single matching home leads on to fetching and
 * saving credentials in a TaskComposer task, whose result is handled on completionExecutor.
 * Success clears progress and calls router.done. Every failure clears progress, tags an analytics
 * event and posts the invalid-access-code alert, and the UI observes both LiveData fields.
 */
package com.dradalor.mmw.presenter

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.MutableLiveData
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.bridgesetup.interfaces.IOTPContract
import com.dradalor.bridgesetup.interfaces.IPresenterVisitor
import com.dradalor.bridgesetup.interfaces.IVisitablePresenter
import com.dradalor.cloudthings.AuthorizationException
import com.dradalor.cloudthings.ProcessingException
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.common.LoggingManager
import com.dradalor.mmw.common.utils.AuthUtils
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.exception.AuthException
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.IMultiSystemHelper
import com.dradalor.mmw.helper.MultiHomeHelper
import com.dradalor.model.interfaces.IConnectable
import com.dradalor.model.interfaces.ISystemStore
import com.dradalor.taskframework.TaskComposer
import com.dradalor.taskframework.utils.TimedCallables
import java.util.concurrent.Executor

/**
 * When providedOTP is non-null, start() processes it immediately. Otherwise the presenter waits
 * for provideOTP.
 */
class OTPSignInPresenter(
    private val appContext: Context,
    private val router: IOTPContract.Router,
    private val providedOTP: String? = null,
    private val systemStore: ISystemStore
) : IOTPContract.Presenter,
    IVisitablePresenter {

    /**
     * Replaceable so tests can stub the network and credential calls.
     */
    @VisibleForTesting
    var systemInfoFetcher: SystemInfoFetcher = RealSystemInfoFetcher()

    /**
     * The TaskComposer completion callback runs on this executor, which is the UI thread by
     * default.
     */
    @VisibleForTesting
    var completionExecutor: Executor = TaskComposer.UI_THREAD_EXECUTOR

    /**
     * Holds the string resource id of the current progress message. A null value tells observers
     * to hide progress.
     */
    override val progressLiveData = MutableLiveData<Int>()
    /**
     * Holds the alert as a pair of string resource ids: first the title, then the message.
     */
    override val alertLiveData = MutableLiveData<Pair<Int, Int>>()

    override fun accept(visitor: IPresenterVisitor) = visitor.visitedOTPPresenter(this)

    /**
     * This follows the same path as a code supplied at construction, so each call starts a new
     * network check and home refresh.
     */
    override fun provideOTP(otp: String) {
        processOTP(otp)
    }

    override fun start() {
        providedOTP?.let { otp ->
            processOTP(otp)
        }
    }

    /**
     * Runs the credential fetch as a single TimedCallables task. The callback gets the task
     * results and a flag that is true if the task failed.
     */
    private fun fetchCredsWithOtp(otp: String) {
        TaskComposer(
            TimedCallables.call { systemInfoFetcher.fetchAndSaveCredentials(otp, systemStore) }
        ).execute({ results: List<Any?>?, anyFailure: Boolean ->
            if (anyFailure) {
                (results!![0] as? AuthException)?.statusCode
                // Any failure, whatever exception caused it, ends in the same invalid-access-code
                // alert.
                handleError()
            } else {
                LoggingManager.i(LOGGER_TAG, "Fetched creds using OTP")
                // Clears progress before routing away so that no spinner is left showing.
                progressLiveData.postValue(null)
                router.done()
            }
        }, completionExecutor)
    }

    /**
     * Shared by every failure path after progress was posted. It clears progress first, then
     * records the failure and shows the alert.
     */
    private fun handleError() {
        progressLiveData.postValue(null)
        DradalorAnalytics.tagEvent(AnalyticsConstants.getString(R.string.analytics_remote_troubleshooting_failed))
        alertLiveData.postValue(
            Pair(
                R.string.alert_title_remote_access_failed,
                R.string.alert_message_invalid_access_code
            )
        )
    }

    private fun verifyAccessCode(accessCode: String) {
        // Progress is cleared on success in fetchCredsWithOtp and on every failure in handleError.
        progressLiveData.postValue(R.string.progress_message_signing_in)

        // Credential fetching only starts from onSingleSystemFound. Every other outcome goes to
        // handleError.
        systemInfoFetcher.refreshHomes(appContext,
            accessCode, systemStore, object : IMultiSystemHelper.MultiSystemUpdateListener {
                override fun onSingleSystemFound(systemMetadataEntity: IConnectable) {
                    LoggingManager.i(LOGGER_TAG, "Fetched homes using OTP")
                    DradalorAnalytics.tagEvent(AnalyticsConstants.getString(R.string.analytics_remote_troubleshooting_login))

                    fetchCredsWithOtp(accessCode)
                }

                override fun onMultiSystemFound(metadataEntities: List<IConnectable>) {
                    // An OTP matching more than one home is not supported and ends in the
                    // error alert.
                    handleError()
                }

                override fun onNoSystemFound() {
                    handleError()
                }

                // A failed home read is treated like a wrong code and gets the same alert.
                override fun onSystemReadFailed(ex: Exception) {
                    (ex as? AuthException)?.statusCode
                    handleError()
                }
            })
    }

    /**
     * Without a network, only the no-connection alert is posted. Progress was never shown, so it
     * needs no clearing.
     */
    private fun processOTP(otp: String) {
        if (Utils.isNetworkAvailable(appContext)) {
            verifyAccessCode(otp)
        } else
            alertLiveData.postValue(
                Pair(R.string.alert_title_no_connection, R.string.alert_message_no_connection_remote_troubleshooting)
            )
    }

    /**
     * The seam through which the presenter reaches the network. Tests can substitute it through
     * systemInfoFetcher.
     */
    @VisibleForTesting
    interface SystemInfoFetcher {
        @Throws(ProcessingException::class, AuthorizationException::class, AuthException::class)
        fun fetchAndSaveCredentials(otp: String, systemStore: ISystemStore)

        fun refreshHomes(appContext: Context, otp: String, systemStore: ISystemStore, listener: IMultiSystemHelper.MultiSystemUpdateListener)
    }

    /**
     * The default fetcher delegates to AuthUtils for credentials and to the shared MultiHomeHelper
     * instance for refreshing homes.
     */
    private class RealSystemInfoFetcher : SystemInfoFetcher {
        @Throws(AuthorizationException::class, ProcessingException::class, AuthException::class)
        override fun fetchAndSaveCredentials(otp: String, systemStore: ISystemStore) {
            AuthUtils.fetchAndSaveCredsUsingOTP(otp, systemStore)
        }

        override fun refreshHomes(appContext: Context, otp: String, systemStore: ISystemStore, listener: IMultiSystemHelper.MultiSystemUpdateListener) {
            MultiHomeHelper.instance.refreshHomesWithOTP(appContext, otp, systemStore, listener)
        }
    }
}
