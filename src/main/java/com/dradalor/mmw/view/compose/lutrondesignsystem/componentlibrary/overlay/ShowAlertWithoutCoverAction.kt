/*
 * Shows the alert with the header left uncovered; coverHeader is written false, so a cover left by
 * an earlier show call is cleared.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay

import androidx.compose.runtime.MutableState

class ShowAlertWithoutCoverAction(
    private val coverHeader: MutableState<Boolean>,
    private val showAlert: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        coverHeader.value = false
        showAlert.value = true
    }
}
