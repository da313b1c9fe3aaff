package com.dradalor.mmw.launch.usecase

import android.content.Intent

import androidx.annotation.StringRes

import com.dradalor.mmw.helper.support.problems.IProblem

/**
 * The Launch Screen contract
 *
 */
class LaunchContract {
    /**
     * Launch Screen View contract
     *
     */
    interface View {
        /**
         * Start a connection and subscribe to updates.
         *
         * @return true if the connection was successfully started and the subscription started
         */
        fun startConnectionAndSubscription(): Boolean

        /**
         * Subscribe to updates for the currently connected system (e.g., devices, system etc.)
         */
        fun subscribeToUpdates()

        /**
         *  Completely end the process
         *
         */
        fun kill()

        /**
         * Select the system that the user wishes to switch to
         *
         * @param systemId the ID of the system that the user wishes to switch to
         */
        fun selectSystem(systemId: String?)

        /**
         * Show a progress dialog to the user
         *
         * @param message the string resource ID to show the user as the message
         */
        fun showProgressDialog(@StringRes message: Int)

        /**
         * Hide the progress dialog to the user
         */
        fun hideProgress()
    }

    /**
     * Launch Screen Presenter contract
     *
     */
    interface Presenter {
        /**
         * Handler for when a new [Intent] is received by the Launch Screen
         *
         * @param intent the [Intent] to reproduce and branch off from based
         * on the implementations away from [SplashActivity]
         */
        fun start(intent: Intent)

        /**
         * Handler that attaches the Presenter with it's View.
         *
         * <p>
         *     View is set, so it can safely be used by the Presenter from now on
         * </p>
         *
         * @param view The View of the type that implements the contract
         */
        fun attach(view: View)

        /**
         * Detach the presenter from it's linked view so that it cannot be manipulated by this [Presenter]
         */
        fun detach()

        /**
         * A handler for when a new [Intent] is received during the Launch Activity.
         *
         * Mostly this will be used for checking of an [Intent] has come from a Notification
         *
         * @param intent [Intent] to use for branching off the current method or
         * sending off to different screens (e.g. Notification, email button in browser, etc.)
         */
        fun handleIntent(intent: Intent)

        /**
         * Evaluate the connection state when the compatibility state changes
         */
        fun compatibilityStateChange(voidParam: Boolean?)

        /**
         * Set to invincibility when a manual connection attempt is in progress. It prevents the application from being
         * torn down automatically due to lack of LEAP connection, allows the user to retry until a connection
         * is achieved.
         *
         * <p>
         *     Some Views may be limited to readonly display of the connection in this state
         * </p>
         */
        var invincibility: Boolean

        /**
         * Handle the given [IProblem] so that it can be shown by the View
         * @param problem the problem to handle
         */
        fun handleProblem(problem: IProblem?)
    }
}
