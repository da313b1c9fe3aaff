/*
 * Runs a browser-based linking flow. start gives the view an authorization URL and headers from
 * the repo, then browser callbacks decide the next step. A redirect holding the success prefix
 * passes a token to the view, hides the web view and fetches registration endpoints on the
 * presenter scope. The endpoints are shown sorted by priority, or an error is shown. Browser
 * errors are only logged and shown as a server error.
 */
package com.dradalor.mmw.applinking.usecase.presenter

import android.net.Uri
import android.webkit.WebResourceResponse

import androidx.annotation.VisibleForTesting

import com.dradalor.cloudthings.environment.EnvironmentEngine
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.applinking.data.repository.AlexaRepo
import com.dradalor.mmw.applinking.usecase.viewpresentercontract.IAppToAppLinkingContract
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.helper.Either

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AlexaLinkingPresenter(
    private val alexaRepo: AlexaRepo,
    private val systemId: String,
    private val accessToken: String
) : IAppToAppLinkingContract.Presenter(Dispatchers.Main) {

    override fun start(view: IAppToAppLinkingContract.View) {
        super.start(view)
        view.showAppLinkAuthorizeUrl(
            alexaRepo.getLinkAuthorizationUrl(systemId),
            alexaRepo.getLinkAuthorizationHeaders(accessToken)
        )
    }

    override fun onBrowserError(errorResponse: WebResourceResponse?) {
        LutLog.d(LOGGER_TAG, "Error received during integration linking with response $errorResponse")
        view?.showError(R.string.app_app_linking_server_error)
    }

    override fun onBrowserRedirect(urlString: String) {
        LutLog.d(LOGGER_TAG, "Redirect URL is $urlString")
        // This uses contains, not startsWith, so the success prefix may appear anywhere in the
        // redirect URL.
        if (urlString.contains(alexaRepo.getSuccessfulRedirectedUrlPrefix(EnvironmentEngine.deviceLogin.authEndpoint))) {
            // The token is the last path segment, so a redirect ending in "/abc123" yields
            // "abc123". If it is null, the view gets no token but registration still runs.
            val csrfToken = Uri.parse(urlString).lastPathSegment
            csrfToken?.apply {
                view?.onSuccessUrlReceived(this)
            }
            view?.hideWebView()
            registerWithAlexa()
        }
    }

    @VisibleForTesting
    internal fun registerWithAlexa() {
        presenterScope.launch {
            view?.showProgress()
            val allEndPoints = alexaRepo.getRegistrationEndpoint()
            // Progress is hidden before branching, so the spinner goes away on both success and
            // failure.
            view?.hideProgress()
            // On Right, the endpoints are sorted ascending by priority before being shown, so
            // lower values come first.
            when (allEndPoints) {
                is Either.Left -> {
                    view?.showError(R.string.alert_message_err_exiting_addressing)
                }
                is Either.Right -> view?.showRegistrationUrl(allEndPoints.b.sortedBy { it.priority })
            }
        }
    }
}
