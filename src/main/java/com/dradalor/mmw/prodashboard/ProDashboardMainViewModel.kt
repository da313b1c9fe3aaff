/*
 * Supplies the pro dashboard main screen with its option list and with the button text, visibility
 * and navigation events that depend on SessionManager's sign-in state. setScreenOptions rebuilds
 * the shared mutableItems list in place and returns it. Any list already obtained from
 * getListableItems therefore sees the change. signedInToPersonalAccount is read once at
 * construction, while the other members query SessionManager on every call.
 */
package com.dradalor.mmw.prodashboard

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import com.dradalor.cloudthings.DeviceTypeValidator
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.session.AccountSession
import com.dradalor.mmw.prodashboard.ProDashboardNavigationViewModel.NavigationEvent
import com.dradalor.unifiedbackend.io.UserRole

class ProDashboardMainViewModel : ViewModel() {

    /**
     * Holds only the two default entries until setScreenOptions rebuilds it.
     */
    private val mutableItems: MutableList<ProHomeItems> = mutableListOf(
            ProHomeItems.SetupSystem(),
            ProHomeItems.AccessExistingSystem())

    /**
     * Evaluated once; a later sign-in does not change the button text or event.
     */
    private val signedInToPersonalAccount = SessionManager.getSession(UserRole.CUSTOMER) is AccountSession

    fun getListableItems(): List<ProHomeItems> {
        // Returns the live mutable list itself under a read-only type.
        return mutableItems
    }

    @StringRes
    fun getNavigateToPersonalAccountActionText(): Int {
        return if (signedInToPersonalAccount) {
            R.string.prodashboard_accountbutton_signedin_title
        } else {
            R.string.prodashboard_accountbutton_signedout_title
        }
    }

    fun getNavigateToPersonalAccountActionEvent(): NavigationEvent {
        return if (signedInToPersonalAccount) {
            NavigationEvent.SwitchToPersonalAccount
        } else {
            NavigationEvent.SignInToPersonalAccount
        }
    }

    /**
     * Order is SignIn (only when signed out), SetupSystem, AccessExistingSystem, then
     * ConnectToPrevious last. For example, signed out with a temporary Caseta session gives four
     * items.
     */
    fun setScreenOptions(): List<ProHomeItems> {
        mutableItems.clear()
        if (!SessionManager.isSignedInToMyDradalor()) {
            mutableItems.add(ProHomeItems.SignIn())
        }
        mutableItems.add(ProHomeItems.SetupSystem())
        mutableItems.add(ProHomeItems.AccessExistingSystem())

        // Takes only the first temporary session; any others are ignored.
        val previousPairedSystem = SessionManager.sessionSetItems()
            .firstOrNull { it.sessionIsTemporary() }

        // Only that session's first system is considered; a null at any step leaves connectable
        // null.
        val connectable =
            previousPairedSystem
                ?.systemStore
                ?.systems
                ?.getOrNull(0)

        if (previousPairedSystem != null
            && previousPairedSystem.sessionIsTemporary()
            && connectable != null) {

            val type = connectable.type
            // Reconnection is offered only for Caseta or RA2 Select types; a null or other type
            // adds nothing.
            if (type != null
                && (DeviceTypeValidator.isCasetaDevice(type)
                || DeviceTypeValidator.isRA2SelectDevice(type))
            ) {
                mutableItems.add(ProHomeItems.ConnectToPrevious(previousPairedSystem))

            }
        }
        return mutableItems
    }

    /**
     * Always the opposite of getBackButtonVisibility.
     */
    val actionsVisibility: Boolean get() {
        return !SessionManager.isSignedInToMyDradalor()
    }

    fun getBackButtonVisibility() : Boolean{
        return SessionManager.isSignedInToMyDradalor()
    }

    fun getOnBackPressedNavigationEvent(): NavigationEvent{
        // Signed in, back returns to the selector; otherwise it leaves the app.
        return if (SessionManager.isSignedInToMyDradalor()) {
            NavigationEvent.SelectorScreen
        } else {
            NavigationEvent.ExitApp
        }
    }
}
