/*
 * Declares the ring setup contract: a presenter started with a view that reports sign-in success.
 */
package com.dradalor.mmw.ring.usecase.viewpresentercontract

interface IRingSetupContract {
    interface View {
        fun showWorksWithRing()
        fun showRingOnboardingScreen(accountLinked: Boolean)
    }

    interface Presenter {
        fun start(view: View)
        fun signInSuccess()
    }
}
