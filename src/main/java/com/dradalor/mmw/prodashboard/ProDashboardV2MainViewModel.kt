/*
 * Decides what a home dashboard shows, using the sign-in state held by SessionManager: the list of
 * home entries, the text and event for the personal-account action, whether the back button shows,
 * and where back leads. The entry list starts with two items and is only rebuilt when
 * setScreenOptions runs, so call it before reading getListableItems. The personal-account text and
 * event rest on a flag read once when the view model is built, while visibility and back
 * navigation query SessionManager on every call.
 */
package com.dradalor.mmw.prodashboard

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import com.dradalor.cloudthings.DeviceTypeValidator
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.session.AccountSession
import com.dradalor.unifiedbackend.io.UserRole

class ProDashboardV2MainViewModel : ViewModel() {

    private val listableItemsList = mutableListOf<ProHomeItems>(
        ProHomeItems.SetupSystem(),
        ProHomeItems.AccessExistingSystem()
    )

    /**
     * Evaluated once at construction, so the action text and event below keep their first answer
     * even if the customer session changes later.
     */
    private val signedInToPersonalAccount =
        SessionManager.getSession(UserRole.CUSTOMER) is AccountSession

    /**
     * Returns the backing mutable list itself, so callers see the contents of the latest
     * setScreenOptions run.
     */
    fun getListableItems(): List<ProHomeItems> = listableItemsList
    /**
     * Always the opposite of getBackButtonVisibility: actions show only when the back button is
     * hidden.
     */
    val actionsVisibility: Boolean get() = !SessionManager.isSignedInToMyDradalor()
    @StringRes
    fun getNavigateToPersonalAccountActionText(): Int = if (signedInToPersonalAccount)
        R.string.prodashboard_accountbutton_signedin_title
    else R.string.prodashboard_accountbutton_signedout_title
    fun getBackButtonVisibility(): Boolean = SessionManager.isSignedInToMyDradalor()
    /**
     * Signed in, back returns to the selector screen; signed out, back exits the app.
     */
    fun getOnBackPressedNavigationEvent(): ProDashboardNavigationViewModel.NavigationEvent =
        if (SessionManager.isSignedInToMyDradalor())
            ProDashboardNavigationViewModel.NavigationEvent.SelectorScreen
        else ProDashboardNavigationViewModel.NavigationEvent.ExitApp
    fun getNavigateToPersonalAccountActionEvent() = if (signedInToPersonalAccount) {
        ProDashboardNavigationViewModel.NavigationEvent.SwitchToPersonalAccount
    } else {
        ProDashboardNavigationViewModel.NavigationEvent.SignInToPersonalAccount
    }

    /**
     * Probe the session state and create items to display on screen
     */
    fun setScreenOptions(): List<ProHomeItems> {
        // Clearing first keeps repeated calls from piling up duplicate entries.
        listableItemsList.clear()
        if (!SessionManager.isSignedInToMyDradalor()) {
            listableItemsList.add(ProHomeItems.SignIn())
        }

        listableItemsList.add(ProHomeItems.SetupSystem())
        listableItemsList.add(ProHomeItems.AccessExistingSystem())

        // Only the first temporary session is checked, and only its first system. A null type
        // makes the comparison with true fail, so nothing is added. Example: signed out with a
        // qualifying temporary session gives SignIn, SetupSystem, AccessExistingSystem,
        // ConnectToPrevious; signed in without one gives just the two setup items.
        SessionManager.sessionSetItems().find { it.sessionIsTemporary() }?.let { session ->
            session.systemStore.systems.getOrNull(0)?.let { system ->
                if (session.sessionIsTemporary()
                    && system.type?.let { type ->
                        (DeviceTypeValidator.isCasetaDevice(type)
                                || DeviceTypeValidator.isRA2SelectDevice(type))
                    } == true) {
                    listableItemsList.add(ProHomeItems.ConnectToPrevious(session))
                }
            }
        }

        return listableItemsList
    }
}
