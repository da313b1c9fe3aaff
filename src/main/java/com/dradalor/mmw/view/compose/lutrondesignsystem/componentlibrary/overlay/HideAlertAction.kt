/*
 * A callable object that hides an alert by writing false into the showAlert state it was given.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay

import androidx.compose.runtime.MutableState

class HideAlertAction(
    private val showAlert: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Only showAlert changes here, so any header cover state set while showing the alert keeps
        // its value.
        showAlert.value = false
    }
}
