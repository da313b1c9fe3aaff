/*
 * Drives Ring sign-in by loading the repository's sign-in URL and headers, then watching browser
 * redirects for the success URL. It then creates the Ring service in a main-dispatcher coroutine,
 * reporting success or an error that retry repeats.
 */
package com.dradalor.mmw.ring.usecase.presenter

import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.ring.data.repository.RingRepo
import com.dradalor.mmw.ring.usecase.viewpresentercontract.IRingSignInContract

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RingSignInPresenter(private val ringRepo: RingRepo) : IRingSignInContract.Presenter(Dispatchers.Main) {

    override fun start(view: IRingSignInContract.View) {
        super.start(view)
        view.showSignInUrl(ringRepo.signInUrl, ringRepo.signInHeaders)
    }

    /**
     * Progress is hidden whatever the outcome, and only the Boolean from createService picks
     * success or error.
     */
    private fun createRingService() = presenterScope.launch {
        view?.showProgress()
        val ringServiceCreated = ringRepo.createService()
        view?.hideProgress()

        if (ringServiceCreated) {
            view?.signInSuccessful()
        } else {
            view?.showError()
        }
    }

    override fun onBrowserRedirect(urlString: String) {
        LutLog.d(LOGGER_TAG, "Redirect URL is $urlString")

        // Prefix match, so the success URL with a query string appended still counts, while other
        // redirects are only logged.
        if (urlString.startsWith(ringRepo.signInSuccessRedirectUrl)) {
            if (ringRepo.ringService == null) {
                createRingService()
            } else {
                LutLog.d(LOGGER_TAG, "Ring service already created, Sign in completed")
                view?.signInSuccessful()
            }
        }
    }

    override fun onHelpClicked() {
        view?.showHelp()
    }

    override fun onRetryClicked() {
        view?.hideError()
        createRingService()
    }
}
