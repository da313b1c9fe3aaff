/*
 * Runs the account-creation step of setup inside a WebView: it loads the sign-up page, shows the
 * page and the sign-in link once that page finishes, and turns main-frame load failures into
 * retry-or-quit alerts. shouldOverrideUrlLoading watches each navigation: the edit-account URI
 * sends the user to the sign-in page, and a URL that yields an authorization code starts a task
 * chain that exchanges the code for an access token and a session. The session is stored, then the
 * next setup activity is opened and usage-data consent is sent. The onError flag is cleared by
 * onPageStarted and set by main-frame errors, and it stops onPageFinished from revealing a failed
 * page.
 */
package com.dradalor.mmw.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.activity.SetupSystemTypeActivity
import com.dradalor.mmw.activity.SignInActivity
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.business.callables.GetAccessTokenCallable
import com.dradalor.mmw.business.callables.GetSessionWithDeviceLoginUserGuidCallable
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.communication.DeviceLoginCommunicatorManager
import com.dradalor.mmw.datastore.sharedpref.ApplicationCache
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.legal.usecase.UsageDataOptInHelper
import com.dradalor.mmw.setup.PluginUseCasePresenter
import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.taskframework.TaskComposer
import com.dradalor.unifiedbackend.utility.L10n

class SetupStepTwoFragment : BaseFragment() {

    /**
     * Fetched from a ViewModelProvider keyed on the activity, so the same instance is shared with
     * anything else in that activity.
     */
    private var pluginUseCasePresenter: PluginUseCasePresenter? = null

    /**
     * These views are set in onCreateView, and webView is cleared in onDestroyView, so every use
     * goes through a null-safe call.
     */
    private var signInViewContainer: View? = null
    private var createAccountDivider: View? = null
    private var webView: WebView? = null

    /**
     * Set by main-frame load errors and cleared when the next page starts, so a page that failed
     * to load is never revealed.
     */
    private var onError: Boolean = false

    /**
     * Starts SignInActivity and then finishes the current activity, so Back does not return to
     * this step.
     */
    private val onSignInClickListener: View.OnClickListener =
        View.OnClickListener { // Launch our own Sign In Activity
            val intent = Intent(activity, SignInActivity::class.java)
            startActivity(intent)
            finishActivity()
        }

    /**
     * requireActivity throws IllegalStateException once the fragment is detached; this is caught
     * and logged, so dialog callbacks that fire late do not crash.
     */
    private fun finishActivity() {
        try {
            requireActivity().finish()
        } catch (e: IllegalStateException) {
            LutLog.e(LOGGER_TAG, "Illegal State Exception thrown when cancelListener tried to finish the activity (this means the user tried to cancel the loading progress dialog and the activity was null). Details: $e")
        }
    }

    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            LutLog.d(TAG, "onPageFinished: $url")
            // A failed load still reports onPageFinished; returning here keeps the error page
            // hidden behind the alert.
            if(onError) return

            // Only a finished load of the exact sign-up URL string hides the progress dialog and
            // reveals the page, the divider and the sign-in link; a page finishing at any other
            // URL changes nothing here.
            if (url == DeviceLoginCommunicatorManager.getCommunicator().signUpUri.toString()) {
                baseActivity.hideProgressDialog()
                webView?.visibility = View.VISIBLE

                createAccountDivider?.visibility = View.VISIBLE
                signInViewContainer?.visibility = View.VISIBLE
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Cleared before a new load begins, such as a retry from an alert, so that load can be
            // revealed unless it fails too.
            onError = false
            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedError(
            view: WebView,
            webResourceRequest: WebResourceRequest,
            webResourceError: WebResourceError
        ) {
            LutLog.e(this@SetupStepTwoFragment.LOGGER_TAG, "url:" + webResourceRequest.url + " error is " + webResourceError.errorCode + " - " + webResourceError.description + " ")
            // Failures of subresources are only logged; only a failed top-level page sets onError
            // and shows an alert.
            if(webResourceRequest.isForMainFrame) {

                onError = true
                // Connect, timeout and host-lookup failures count as connectivity problems and get
                // the internet alert with an analytics event; any other code gets the generic
                // alert.
                val networkErrorCodes = listOf<Int>(
                    WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_TIMEOUT, WebViewClient.ERROR_HOST_LOOKUP)

                if (networkErrorCodes.contains(webResourceError.errorCode)) {
                    showInternetProblemAlert(webResourceError.errorCode.toString())
                } else {
                    handleGenericWebLoadingErrorAlert()
                }
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            LutLog.e(this@SetupStepTwoFragment.LOGGER_TAG, "WebViewClient received HTTP error: ${request?.url}: ${errorResponse?.statusCode} - ${errorResponse?.reasonPhrase}")

            // A null request is treated like a subresource error and only logged.
            if (request != null && request.isForMainFrame) {
                onError = true
                handleGenericWebLoadingErrorAlert()
            }
            // else ignore HTTP errors for subresources (loaded inside the page)
        }

        // Returning true stops the WebView from loading the URL itself; returning false lets it
        // navigate normally.
        override fun shouldOverrideUrlLoading(
            view: WebView,
            webResourceRequest: WebResourceRequest
        ): Boolean {
            // Check authorization token
            val authorizationCode =
                DeviceLoginCommunicatorManager.getCommunicator().getAuthorizationCode(webResourceRequest.url)

            // Check if the user edited the account created before, if so redirect to
            // sign-in page and ask to sign-in
            if (webResourceRequest.url == DeviceLoginCommunicatorManager.getCommunicator().editAccountUri) {
                LutLog.d(TAG, "Account creation completed - time to get an authorization code")
                loadAuthPage()
                return true
            }

            // If authorization token found, continue to populate account
            if (authorizationCode != null) {
                LutLog.d(TAG, "Authorization token obtained, we can now exchange it for an access token")
                baseActivity.showProgressDialog(getString(R.string.progress_message_signing_in))
                // The page is hidden while the code is exchanged; it reappears only when a later
                // sign-up load finishes.
                webView?.run { visibility = View.INVISIBLE }
                startAccessTokenTask(authorizationCode)
                return true
            }
            return false
        }
    }

    /**
     * Shows an error alert whose retry action reloads the sign-up page and whose other listener
     * finishes the activity.
     */
    private fun handleGenericWebLoadingErrorAlert() {
        getBaseActivity().showAlertDialog(
            getString(R.string.btn_title_retry),
            { _, _ -> loadSignUpPage() },
            null,
            { _, _ -> finishActivity() },
            getString(R.string.alert_title_error),
            L10n.lblSomethingWentWrongMessage()
        )
    }

    /**
     * Cancelling the progress dialog finishes the activity. The WebView stays visible here, unlike
     * in loadSignUpPage.
     */
    private fun loadAuthPage() {
        baseActivity.showProgressDialog(getString(R.string.progress_message_loading),
            DialogInterface.OnCancelListener { finishActivity() })

        val authPageUrl = DeviceLoginCommunicatorManager.getCommunicator().signInUri.toString()
        webView?.loadUrl(authPageUrl)
    }

    private fun loadSignUpPage() {
        // Hidden before loading so that only onPageFinished for the sign-up URL shows them again;
        // the divider is not hidden here.
        webView?.visibility = View.INVISIBLE
        signInViewContainer?.visibility = View.INVISIBLE

        baseActivity.showProgressDialog(getString(R.string.progress_message_loading),
            DialogInterface.OnCancelListener { finishActivity() })

        val authPageUrl = DeviceLoginCommunicatorManager.getCommunicator().signUpUri.toString()
        webView?.loadUrl(authPageUrl)
    }

    private fun showInternetProblemAlert(errorCode: String) {
        // The analytics event records the WebView error code as an attribute and is tagged before
        // the alert is shown.
        val eventName = getString(R.string.analytics_no_internet_on_create_account)
        val alertMessageEvent = AnalyticEvent(eventName)
        val attributeKey = getString(R.string.analytics_web_view_error_code)
        alertMessageEvent.addAttribute(attributeKey, errorCode)
        DradalorAnalytics.tagAnalyticEvent(alertMessageEvent)

        val alertTitle = getString(R.string.alert_title_error)

        baseActivity.showAlertDialog(getString(R.string.btn_title_retry),
            { _, _ -> loadSignUpPage() }, null,
            { _, _ -> finishActivity() },
            alertTitle, getString(R.string.alert_message_unable_to_sign_in)
        )
    }

    /**
     * Runs the token callable followed by the session callable; the callback is dispatched on
     * TaskComposer.UI_THREAD_EXECUTOR, which is why it can touch dialogs and views directly.
     */
    private fun startAccessTokenTask(authorizationCode: String) {
        LutLog.i(TAG, "Going to get access token")
        // Exchange the authorization code for an access token
        TaskComposer(GetAccessTokenCallable(authorizationCode))
            .followWith(false, GetSessionWithDeviceLoginUserGuidCallable())
            .execute({ results, error ->
                baseActivity.hideProgressDialog()
                // Any failure in the chain restarts the flow from the sign-up page rather than
                // leaving the user on a hidden WebView.
                if (error) {
                    // There was an error getting the token, reload the sign-up page
                    loadSignUpPage()
                } else {
                    // Save the Account
                    try {
                        // results[0] is cast to SessionEntity and the insert is awaited with
                        // blockingGet. A failed cast or insert throws a RuntimeException, which is
                        // logged, and the sign-up page is reloaded instead of moving on.
                        val inserted =
                            SessionManager.getInstance().addSession(results[0] as SessionEntity)
                                .blockingGet()
                        LutLog.i(TAG, "$inserted inserted. Account created, going to next step")
                    } catch (e: RuntimeException) {
                        LutLog.e(TAG, "Error inserting session", e)
                        loadSignUpPage()
                        // Returns from the callback lambda only, which skips navigation and the
                        // consent call after a failed insert.
                        return@execute
                    }
                    
                    // The next setup step is opened only after the session insert has completed,
                    // and this activity is not finished here.
                    val myIntent = Intent(mAppContext, SetupSystemTypeActivity::class.java)
                    startActivity(myIntent)
                    
                    // Consent is the inverse of the cached opt-out preference: opted out gives
                    // false, not opted out gives true.
                    val consent = !ApplicationCache.getInstance().getOptOutPref(mAppContext)
                    UsageDataOptInHelper.sendUsageDataConsent(context, consent)
                }
            }, TaskComposer.UI_THREAD_EXECUTOR)
    }

    /**
     * JavaScript and DOM storage are enabled below for the pages this WebView loads.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.setup_step_two_fragment, container, false)

        baseActivity.myActionBar.setTitle(R.string.create_an_account_title)

        signInViewContainer = view.findViewById(R.id.relative_view_sign_in)
        createAccountDivider = view.findViewById(R.id.create_account_divider)

        val signInText = view.findViewById<TextView>(R.id.tv_sign_in)
        signInText.contentDescription = getString(R.string.desc_already_have_account)
        signInText.setOnClickListener(onSignInClickListener)

        // Set up the webview to login/sign up the user
        webView = view.findViewById(R.id.create_account_webview)
        val webSettings = webView?.settings
        webSettings?.javaScriptEnabled = true
        webSettings?.domStorageEnabled = true
        // The client is attached before loadSignUpPage runs, so the first load already reports to
        // the callbacks above.
        webView?.webViewClient = webViewClient

        // On any device that is not an emulator, the WebView renders with a software layer.
        if (!Utils.isRunningOnEmulator()) {
            webView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        loadSignUpPage()

        pluginUseCasePresenter = ViewModelProvider(requireActivity()).get(PluginUseCasePresenter::class.java)

        return view
    }

    /**
     * Stops and destroys the WebView, then clears the reference so late callbacks' null-safe calls
     * on webView do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        webView?.stopLoading()
        webView?.destroy()
        webView = null
    }

    companion object {
        private val TAG = SetupStepTwoFragment::class.java.simpleName
    }
}
