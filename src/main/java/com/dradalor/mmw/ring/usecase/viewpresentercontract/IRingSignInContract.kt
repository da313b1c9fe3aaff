/*
 * Declares the ring sign-in contract. The presenter runs on the given main dispatcher and reacts
 * to help, retry and browser redirect events. It drives a view that shows progress, errors, a
 * sign-in URL with headers, and help.
 */
package com.dradalor.mmw.ring.usecase.viewpresentercontract

import com.dradalor.mmw.presenter.CoroutineContract
import kotlinx.coroutines.CoroutineDispatcher

interface IRingSignInContract {
    abstract class Presenter(mainDispatcher: CoroutineDispatcher) : CoroutineContract.Presenter<View>(mainDispatcher) {
        abstract fun onHelpClicked()
        abstract fun onRetryClicked()
        abstract fun onBrowserRedirect(urlString: String)
    }

    interface View : CoroutineContract.View {
        fun showProgress()
        fun hideProgress()

        fun showError()
        fun hideError()

        fun showSignInUrl(url: String, httpHeaders: Map<String, String>)
        fun signInSuccessful()

        fun showHelp()
    }
}
