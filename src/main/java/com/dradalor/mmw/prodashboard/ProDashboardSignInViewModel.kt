/*
 * Drives the pro dashboard sign-in WebView and reports every outcome as a SignInEvent on one
 * LiveData stream. The WebView clients watch page loads for main-frame errors, hand mailto links
 * and new-window links to the UI, and detect the authorization redirect. Once the redirect is
 * detected, the code from its query starts signIn, an RxJava chain that logs in, sets up the pro
 * installer and loads the PRO_CONTRACTOR profile. The chain's subscriptions are kept in a
 * CompositeDisposable. When the view model is cleared, those subscriptions are disposed and the
 * WebView cookies are removed.
 */
package com.dradalor.mmw.prodashboard

import android.content.Intent
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.Message
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dradalor.cloudthings.dataApi.models.CommunicatorFailureException
import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.communication.MyDradalorCommunicatorManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.SessionHelper
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.roomdb.entity.UserProfileEntity
import com.dradalor.unifiedbackend.io.UserRole
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException

class ProDashboardSignInViewModel : ViewModel() {
    /**
     * All events are posted rather than set, because they come from WebView callbacks and from the
     * background scheduler. LiveData keeps only the latest posted value until the main thread
     * runs, so events posted in quick succession can replace one another.
     */
    private val _eventLiveData = MutableLiveData<SignInEvent>()
    val eventLiveData get() = _eventLiveData as LiveData<SignInEvent>

    private val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * This flag is set by onReceivedError and consumed by onPageFinished. The pair works because
     * an error is reported before its page finishes.
     */
    private var mLoadPageError = false

    sealed class SignInEvent {
        class LoadingFinishedEvent() : SignInEvent()
        class LoadingFailedEvent(@StringRes val failureMessage: Int) : SignInEvent()
        class LoginSuccess(val userProfileEntity: UserProfileEntity) : SignInEvent()
        class LoginFailureEvent(@StringRes val failureMessage: Int) : SignInEvent()
        class OnMailtoClicked(val intent: Intent) : SignInEvent()
        class OnExternalLinkClicked(val url: String) : SignInEvent()
    }

    /**
     * Disposing here stops any sign-in chain still in flight, so it cannot post events after the
     * view model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        // Remove all subscribed streams
        disposable.clear()

        // Clear WebView cookies
        CookieManager.getInstance().removeAllCookies(null)
        // Removing the cookies means the next sign-in WebView does not pick up the previous web
        // session. flush writes the removal to persistent storage.
        CookieManager.getInstance().flush()
    }

    val chromeClient = object : WebChromeClient() {
        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
            // For a link that asks for a new window, the hit-test extra holds the link target. It
            // is posted for the UI to open externally, and nothing is posted when it is null.
            view?.hitTestResult?.extra?.let { url ->
                _eventLiveData.postValue(SignInEvent.OnExternalLinkClicked(url))
            }
            // Returning false tells the WebView that no new window is created.
            return false
        }
    }

    val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            // The flag is reset after reporting, so one failed load produces one
            // LoadingFailedEvent. The next successful load then reports LoadingFinishedEvent.
            if (mLoadPageError) {
                _eventLiveData.postValue(
                    SignInEvent.LoadingFailedEvent(R.string.alert_message_unable_to_sign_in)
                )
                mLoadPageError = false
            } else {
                _eventLiveData.postValue(SignInEvent.LoadingFinishedEvent())
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // The query may carry the sign-in code, so it is left out of the log
            val loggedUrl = request?.url?.buildUpon()?.clearQuery()?.fragment(null)?.build()
            LutLog.e(
                this@ProDashboardSignInViewModel.LOGGER_TAG,
                "url:" + loggedUrl + " error is " + error?.errorCode + " with description: " + error?.description
            )
            // Only failures of the page itself mark the load as failed. Errors on images, scripts
            // or other subresources are logged but still end in LoadingFinishedEvent.
            if (request?.isForMainFrame == true) {
                mLoadPageError = true
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, urlString: String?): Boolean {
            val uri: Uri? = Uri.parse(urlString)
            // The query may carry the sign-in code, so it is left out of the log
            val loggedUri = uri?.buildUpon()?.clearQuery()?.fragment(null)?.build()
            LutLog.d(this@ProDashboardSignInViewModel.LOGGER_TAG, "URl is ${loggedUri?.toString()}")
            // A mailto link is turned into an Intent for the UI to launch.
            if (uri?.toString()?.startsWith("mailto:") == true) {
                val intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                _eventLiveData.postValue(SignInEvent.OnMailtoClicked(intent))
                // Returning true keeps the WebView from trying to load the mailto link itself.
                return true
            }
            // check if the webview has been referred to the redirect page.
            if (uri?.toString()?.contains(EnvironmentEngine.myDradalor.authorizationRedirectURL) == true) {

                // Challenge code value is received
                val challengeCodeValue: String? = uri.getQueryParameter("code")
                if (challengeCodeValue != null) {
                    signIn(codeValue = challengeCodeValue)
                }
            }
            // Every other URL, including the redirect that started signIn, keeps loading inside
            // the WebView.
            return false
        }
    }

    /**
     * The scheduler is a parameter so tests can run the chain synchronously. Steps run in order:
     * challenge login, then createProInstallerIfNecessary, then handleMyDradalorLogin, then loading
     * the PRO_CONTRACTOR profile. Any failure skips the remaining steps.
     */
    @VisibleForTesting
    fun signIn(
        codeValue: String,
        scheduler: Scheduler = Schedulers.io()
    ) {
        // createProInstallerIfNecessary runs inside flatMap, so it executes on the subscribe
        // scheduler, and only after the challenge login has emitted a user.
        val flowable = MyDradalorCommunicatorManager
            .postChallengeLogin(codeValue)
            .flatMap { user ->
                SessionHelper.createProInstallerIfNecessary()
                MyDradalorCommunicatorManager.handleMyDradalorLogin(user)
            }

        val subscriber = flowable
            .flatMap { channels ->
                LutLog.d(LOGGER_TAG, "Successfully logged in user with channels $channels")
                // The profile is read for PRO_CONTRACTOR, and its UserProfileEntity is what
                // LoginSuccess carries to the UI.
                DataRepositoryFactory.sessionRepository.getUserAllChannels(UserRole.PRO_CONTRACTOR)
            }.subscribeOn(scheduler)
            .subscribe({ userProfileAllChannels ->
                _eventLiveData.postValue(
                    SignInEvent.LoginSuccess(
                        userProfileEntity = userProfileAllChannels!!.userProfileEntity
                    )
                )
            }, {
                // Every error type leads to the same user-facing message. The branches differ only
                // in what extra detail is logged, such as the response code for communicator
                // failures.
                LutLog.e(LOGGER_TAG, "Failure in sign in: $it")
                when (it) {
                    is SQLiteException -> {
                        _eventLiveData.postValue(
                            SignInEvent.LoginFailureEvent(
                                R.string.alert_message_unable_to_sign_in
                            )
                        )
                    }

                    is CommunicatorFailureException -> {
                        LutLog.e(LOGGER_TAG, "Error response code ${it.responseCode}")
                        _eventLiveData.postValue(
                            SignInEvent.LoginFailureEvent(R.string.alert_message_unable_to_sign_in)
                        )
                    }

                    is IOException -> {
                        _eventLiveData.postValue(
                            SignInEvent.LoginFailureEvent(
                                R.string.alert_message_unable_to_sign_in
                            )
                        )
                    }

                    else -> {
                        LutLog.e(LOGGER_TAG, "Unknown Exception type: $it")
                        _eventLiveData.postValue(
                            SignInEvent.LoginFailureEvent(R.string.alert_message_unable_to_sign_in)
                        )
                    }
                }
            })

        // Adding the subscription here ties it to onCleared. Each call adds another one, so the
        // disposable holds every chain started by this view model.
        disposable.add(subscriber)
    }
}
