/*
 * Routes the Ring setup view: start shows onboarding when the repository has no Ring service yet
 * and the works-with-Ring screen otherwise, which a successful sign-in also opens.
 */
package com.dradalor.mmw.ring.usecase.presenter

import com.dradalor.mmw.ring.data.repository.RingRepo
import com.dradalor.mmw.ring.usecase.viewpresentercontract.IRingSetupContract

class RingSetupPresenter(private val ringRepo: RingRepo) : IRingSetupContract.Presenter {
    private var view: IRingSetupContract.View? = null

    override fun signInSuccess() {
        view?.showWorksWithRing()
    }

    override fun start(view: IRingSetupContract.View) {
        this.view = view

        if (ringRepo.ringService == null) {
            view.showRingOnboardingScreen(false)
        } else {
            view.showWorksWithRing()
        }
    }
}
