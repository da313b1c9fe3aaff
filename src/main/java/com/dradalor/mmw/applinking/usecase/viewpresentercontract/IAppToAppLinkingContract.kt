/*
 * Declares both sides of the app-to-app linking screen. The presenter takes browser redirects and
 * browser errors as input and drives the view through progress, error, web view, success-token and
 * registration-URL callbacks. It is built with a main dispatcher, which it passes to the shared
 * coroutine presenter base.
 */
package com.dradalor.mmw.applinking.usecase.viewpresentercontract

import android.webkit.WebResourceResponse
import androidx.annotation.StringRes
import com.dradalor.cloudthings.alexa.datamodel.RegistrationEndpoint
import com.dradalor.mmw.presenter.CoroutineContract
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Defines the View->Presenter and Presenter->View interfaces associated with the linking flow
 */
interface IAppToAppLinkingContract {
    interface View : CoroutineContract.View {
        fun showProgress()
        fun hideProgress()
        fun showError(@StringRes resId: Int)

        fun showAppLinkAuthorizeUrl(url: String, httpHeaders: Map<String, String>)
        fun hideWebView()
        fun onSuccessUrlReceived(authToken: String)

        fun showRegistrationUrl(registrationEndpoints: List<RegistrationEndpoint>)
    }

    abstract class Presenter(mainDispatcher: CoroutineDispatcher) : CoroutineContract.Presenter<View>(mainDispatcher) {
        abstract fun onBrowserRedirect(urlString: String)
        /**
         * The error response is nullable, so implementations must cope with having none.
         */
        abstract fun onBrowserError(errorResponse: WebResourceResponse?)
    }
}
