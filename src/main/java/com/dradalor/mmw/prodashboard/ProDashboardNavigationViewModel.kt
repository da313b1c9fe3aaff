/*
 * Relays navigation requests from screens to observers of navigationEvent, which only exposes a
 * read-only view.
 */
package com.dradalor.mmw.prodashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ProDashboardNavigationViewModel : ViewModel() {

    private val _navigationEvent = MutableLiveData<NavigationEvent>()
    val navigationEvent: LiveData<NavigationEvent> = _navigationEvent

    enum class NavigationEvent {
        SelectorScreen, ShowProfile, MainScreenV2, HydraPlaces, SignInToPersonalAccount, SwitchToPersonalAccount,
        SignIn, BleapActivation, OutOfBoxDevices, LocalAccess, RemoteAccessUsingOTP, ExitApp, LogoutProDBMode
    }

    fun navigateTo(event: NavigationEvent) {
        // postValue allows calls from any thread; if several arrive before the main thread runs,
        // only the last is delivered.
        _navigationEvent.postValue(event)
    }
}
