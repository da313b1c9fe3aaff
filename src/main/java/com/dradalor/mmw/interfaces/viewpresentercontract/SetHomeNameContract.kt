/*
 * Declares the contract for a screen where the user names a home. The presenter receives back
 * presses and the entered name with a Context. The view shows progress, errors and the name, and
 * navigates to discovery, to home, or to a screen described by an Intent.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract

import android.content.Context
import android.content.Intent
import com.dradalor.mmw.presenter.CoroutineContract
import kotlinx.coroutines.CoroutineDispatcher

interface SetHomeNameContract {

    abstract class Presenter(mainDispatcher: CoroutineDispatcher) :
        CoroutineContract.Presenter<View>(mainDispatcher) {

        abstract fun onBackPress()

        abstract fun onNextPress(context: Context, homeName: String)
    }

    interface View: CoroutineContract.View {

        fun showProgressDialog(message: String?)

        fun hideProgressDialog()

        fun showError(errorMessage: String)

        fun showHomeName(homeName: String)

        fun goToDiscoveryScreen()

        fun goToHomeScreen()

        fun goToNextScreen(intent: Intent)
    }
}
