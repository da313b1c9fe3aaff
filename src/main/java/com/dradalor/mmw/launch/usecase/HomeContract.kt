package com.dradalor.mmw.launch.usecase

import android.app.PendingIntent
import android.content.Intent

import androidx.activity.result.ActivityResult

import com.dradalor.featurerecommendation.interfaces.ITipDisplayer
import com.dradalor.mmw.helper.IMultiSystemHelper
import com.dradalor.mmw.helper.support.problems.IProblem
import com.dradalor.mmw.presenter.CoroutineContract

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The Home Screen contract
 *
 */
class HomeContract {
    /**
     * Used to manage the simple possible cases of the geofence accessibility prompt user responses.
     */
    enum class GeofenceAlertResponse {
        /**
         * The user tapped OK. The View confirms this through showGeofenceAcknowledgment.
         */
        OK,
        /**
         * The user dismissed the prompt without acting on it.
         */
        CANCEL,
        /**
         * The user chose the settings option from the prompt.
         */
        SETTINGS
    }

    /**
     * Used to record the user's response to the dialog asking them to return to the currently connected system
     * (if they have one) or return to the local (unconnected) system
     */
    enum class ReturnToSystemResponse {
        /**
         * Stay with the system the app is currently connected to.
         */
        RETURN_TO_SYSTEM,
        /**
         * Leave the current system and return to the local, unconnected system.
         */
        EXIT_CURRENT_SYSTEM
    }

    /**
     * Home Screen View contract
     */
    interface View : CoroutineContract.View, ITipDisplayer {
        /**
         * The systemId may be null, so implementations must accept a call that names no system.
         */
        fun selectSystem(systemId: String?)
        /**
         * The PendingIntent launches the location accuracy dialog. The user's answer comes back as
         * an ActivityResult through Presenter.locationAccuracyResultReceived.
         */
        fun showRequiredLocationAccuracyDialog(pendingIntent: PendingIntent)
        /**
         * Initialize and link the [HomeListPresenter] to the View
         */
        fun initializeHomeListPresenter(multiSystemHelper: IMultiSystemHelper?)

        /**
         * Show an acknowledgment to the user that their geofence accessibility prompt
         * (for a user without permissible bluetooth) was tapped "OK"
         */
        fun showGeofenceAcknowledgment()

        /**
         * Show an acknowledgment to the user that their instructions to email someone to
         * collaborate in their home and be added to the account was successfully sent
         */
        fun showPostHomeownerEmailDialog()

        /**
         * Hide the homeowner invite callout (e.g., the user has either invited the one
         * collaborator allowed or they dismissed the callout)
         */
        fun hideHomeownerInvite()

        /**
         * Switch to the current home if we were showing the setups, or vice versa
         */
        fun updateToolbarWithAnimation()

        /**
         * Show the callout to the user inviting them to invite another homeowner
         * to their home
         */
        fun showHomeownerInvite()

        /**
         * Show a given [IProblem] to the user
         *
         * @param problem the [IProblem] to show the user
         */
        fun handleProblem(problem: IProblem)

        /**
         * Sets the resource id to be shown on the setupSystemSwitcher ImageView.
         *
         * @param drawableResourceId The resource id of the Drawable to be shown in the ImageView
         */
        fun setSystemSwitcherIcon(drawableResourceId: Int?)

        /**
         * Inform the user about the end of life of Works with Nest
         */
        fun bugAboutWorksWithNestEndOfLife()

        /**
         * Shows a banner to the user indicating CCX is being activated
         *
         * @param remainingTime The remaining time in ms until the activation completes
         */
        fun showCCXActivationInfoBanner(remainingTime: Long)

        /**
         * Shows a banner to the user indicating some operations are in progress for their home
         */
        fun showOperationStatusBanner()

        /**
         * Hides a banner to the user indicating some operations are in progress for their home
         */
        fun hideOperationStatusBanner()

        /**
         * Shows a banner indicating to the user that "not all of their devices appear to be connected" with
         * the reported [count] of devices that are not responding
         */
        fun showDevicesNotRespondingBanner(count: Int)

        /**
         * Hides banner indicating to the user that "not all of their devices appear to be connected"
         */
        fun hideDevicesNotRespondingBanner()

        /**
         * Shows an indicator on the settings gear indicating that some non-critical issues are preventing
         * the app from functioning as well as it could
         */
        fun showSettingsGearBadge()

        /**
         * Hides an indicator on the settings gear indicating that some non-critical issues are preventing
         * the app from functioning as well as it could
         */
        fun hideSettingsGearBadge()
    }

    /**
     * Presenter for the Home Screen
     *
     * @param dispatcher A [CoroutineDispatcher] used in the back-end
     */
    abstract class Presenter(dispatcher: CoroutineDispatcher) : CoroutineContract.Presenter<View>(dispatcher) {
        /**
         * Attach the View to the Presenter
         *
         * @param view the View to Attach to the Presenter
         */
        abstract fun attach(view: View)

        /**
         * Handles the user's choice from the dialog asking whether to return to the connected
         * system or exit it. The two possible answers are the values of ReturnToSystemResponse.
         */
        abstract fun handleReturnToSystemDialog(response: ReturnToSystemResponse)

        /**
         * Detach the View to the Presenter
         */
        abstract fun detach()

        /**
         * Use the [Intent] that started the activity to determine how it was started
         * (e.g., new home-owner creation, verify bridge, etc.)
         *
         * @param intent The [Intent] that started the application
         */
        abstract fun startWithIntent(intent: Intent)

        /**
         * Handler for the user's response to the location accuracy dialog
         *
         * @param result The result of the user's actions (e.g., denied access, accepted changing the setting etc.)
         */
        abstract fun locationAccuracyResultReceived(result: ActivityResult)

        /**
         * Handle the onClick() event for geofence access response, used when the user's app has
         * been granted permission but not for a location that the application may be able to use.
         *
         * @param response The class of user action taken's response to this prompt
         * (e.g., "OK", "CANCEL" etc.)
         */
        abstract fun handleGeofenceResponse(response: GeofenceAlertResponse)

        /**
         * Check to see if this user should be shown a message about the new bridge update
         *
         * @return true if the message should be shown
         */
        abstract fun shouldShowBridgeUpdateNotification(): Boolean

        /**
         * Inform the presenter that the bridge update notification has been shown to the user
         */
        abstract fun bridgeUpdateNotificationShown()

        /**
         * Start the settings screen for the given system
         */
        abstract fun settingsClicked()

        /**
         * Inform the presenter that the user successfully sent an email to another email to
         * invite them to join the user's home
         */
        abstract fun homeownerInviteEmailSent()

        /**
         * Checks for update to fetch the device status result
         */
        abstract fun fetchSystemRequiredDevicesStatus()

        /**
         * Checks for and updates the setting gear badge if need be
         *
         */
        abstract fun updateSettingsGearBadge()
    }
}
