/*
 * Runs the app-to-app account linking screen for an integration. onCreateView builds an Alexa
 * presenter only when a session access token exists and the navigation argument names the Alexa
 * integration type, then shows a loading dialog and starts the presenter with this fragment as its
 * view. The presenter calls back into the view methods to load an authorize URL in the embedded
 * WebView, hand off to another app through a registration endpoint, store a returned token, or
 * show an error. The WebView client feeds redirects and main-frame HTTP errors back to the
 * presenter, and a flag shared with onCreateView lets the first finished page dismiss the dialog.
 */
package com.dradalor.mmw.applinking.view.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.StringRes
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.dradalor.cloudthings.alexa.AlexaCloudApiFactory
import com.dradalor.cloudthings.alexa.datamodel.IntegrationEndpointType
import com.dradalor.cloudthings.alexa.datamodel.RegistrationEndpoint
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.applinking.data.repository.AlexaRepo
import com.dradalor.mmw.applinking.usecase.presenter.AlexaLinkingPresenter
import com.dradalor.mmw.applinking.usecase.viewpresentercontract.IAppToAppLinkingContract
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.common.utils.Utils
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.helper.AppHelper
import com.dradalor.mmw.integrations.Integrations
import com.dradalor.sharedutils.encryptionUtils.AndroidKeyStoreCrypter

import java.util.Locale

class AppToAppLinkingFragment : BaseFragment(), IAppToAppLinkingContract.View {
    private val args: AppToAppLinkingFragmentArgs by navArgs()
    private lateinit var linkingWebView: WebView
    private lateinit var presenter: IAppToAppLinkingContract.Presenter

    /**
     * Set only when onCreateView shows the dialog, so onPageFinished hides it after the first
     * finished load and not after later ones.
     */
    private var progressBarVisible = false
    private val linkingWebViewClient = object : WebViewClient() {

        // Hide progress once the page has loaded
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (progressBarVisible) {
                hideProgress()
                progressBarVisible = false
            }
        }

        // Log HTTP errors and report main-frame errors to the presenter
        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            LutLog.e(
                this@AppToAppLinkingFragment.LOGGER_TAG,
                "WebViewClient received HTTP error: ${request?.url}: ${errorResponse?.statusCode} - ${errorResponse?.reasonPhrase}"
            )
            // Failures of subresources such as images or scripts are only logged, and just the
            // page's own document error reaches the presenter.
            if (request?.isForMainFrame == true) {
                presenter.onBrowserError(errorResponse)
            }
        }

        // Report redirects to the presenter; the WebView keeps loading the URL
        override fun shouldOverrideUrlLoading(view: WebView?, urlString: String?): Boolean {
            urlString?.let {
                presenter.onBrowserRedirect(it)
            }
            return false
        }
    }

    override fun hideProgress() {
        baseActivity.hideProgressDialog()
    }

    override fun hideWebView() {
        linkingWebView.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Whatever result the registration app returns, coming back from it closes this screen by
        // popping the navigation stack.
        if (requestCode == REQUEST_CODE_REGISTRATION_URL) {
            findNavController().navigateUp()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = layoutInflater.inflate(R.layout.fragment_app_to_app_linking, container, false)
        linkingWebView = rootView.findViewById(R.id.web_view_link_integration)
        // requireNotNull throws IllegalArgumentException if there is no default system or it has
        // no id, before any presenter is created.
        val systemId = requireNotNull(AppHelper.getDefaultSystem()?.id)
        // blockingGet waits for the auth store to emit before the view is built any further.
        val accessToken: String? = SessionManager.getInstance().session.authStore.accessToken.blockingGet().get()

        // For any other integration type, or with no token, no presenter is created and the screen
        // stays empty, which is why onDestroy checks isInitialized.
        if (accessToken != null && args.integrationDataModel.integrationType == Integrations.IntegrationType.ALEXA) {
            val repo = AlexaRepo(AlexaCloudApiFactory.getApi())
            presenter = AlexaLinkingPresenter(repo, systemId, accessToken)
            showProgress()
            progressBarVisible = true
            presenter.start(this)
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is only created for a signed-in Alexa integration
        if (::presenter.isInitialized) {
            presenter.releaseView()
        }
    }

    override fun onSuccessUrlReceived(authToken: String) {
        // The token is encrypted with the keystore crypter, the cipher bytes are turned into a
        // String with UTF-8, and the result is written to this app's private preferences with
        // commit(), which writes synchronously.
        val mmwSharedPref = requireContext().getSharedPreferences("mmw_shared_preference", Context.MODE_PRIVATE)
        mmwSharedPref.edit().putString(
            "dradalor_cloud_auth_token",
            String(AndroidKeyStoreCrypter.instance.encrypt(authToken.toByteArray(Charsets.UTF_8)), Charsets.UTF_8)
        ).commit()
    }

    override fun showAppLinkAuthorizeUrl(url: String, httpHeaders: Map<String, String>) {
        LutLog.d(LOGGER_TAG, "Authorize URL is $url")
        // With no network the WebView is never configured or loaded, and only an alert is shown,
        // so the screen does not close.
        if (Utils.isNetworkAvailable(requireContext())) {
            with(linkingWebView) {
                // JavaScript and DOM storage are switched on and the client is attached just
                // before loading, so redirects and errors are reported from this load onward.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                webViewClient = linkingWebViewClient
                loadUrl(url, httpHeaders)
            }
        } else {
            baseActivity.showAlertDialog(getString(R.string.alert_title_error), getString(R.string.alert_message_no_connection))
        }
    }

    override fun showError(@StringRes resId: Int) {
        // The WebView is hidden first so the failed page is not left behind the dialog, and
        // dismissing the dialog pops back out of this screen.
        hideWebView()
        baseActivity.showAlertDialog({ _, _ ->
            findNavController().navigateUp()
        }, getString(resId))
    }

    override fun showProgress() {
        baseActivity.showProgressDialog(getString(R.string.progress_message_loading))
    }

    override fun showRegistrationUrl(registrationEndpoints: List<RegistrationEndpoint>) {
        // call open other app to continue registration
        val pm = requireContext().packageManager
        // One intent is reused: each endpoint sets its data, and on a miss the data is cleared
        // before the next endpoint is tried.
        val intent = Intent(Intent.ACTION_VIEW)
        var openRegistrationClicked = false

        for (endpoint in registrationEndpoints) {
            intent.data = Uri.parse(endpoint.url)

            // Endpoints are tried in list order and the first usable one wins. For example, with
            // an app link followed by a web URL, the app link is used if an installed app resolves
            // it; otherwise the web URL is taken if it is typed WEB and its lowercased form
            // matches Patterns.WEB_URL.
            if (intent.resolveActivity(pm) != null) {
                openRegistrationClicked = true
                break
            } else if (endpoint.type == IntegrationEndpointType.WEB && Patterns.WEB_URL.matcher(endpoint.url.lowercase(Locale.ROOT)).matches()) {
                openRegistrationClicked = true
                break
            } else {
                intent.data = null
            }
        }

        // An empty list, or a list with no usable endpoint, ends in the error dialog, which closes
        // the screen.
        if (openRegistrationClicked) {
            startActivityForResult(intent, REQUEST_CODE_REGISTRATION_URL)
        } else {
            LutLog.d(LOGGER_TAG, "Cannot open any app to app linking registration endpoint url")
            showError(R.string.alert_message_err_exiting_addressing)
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to close the screen after the registration activity returns.
         */
        private const val REQUEST_CODE_REGISTRATION_URL: Int = 1
    }
}
