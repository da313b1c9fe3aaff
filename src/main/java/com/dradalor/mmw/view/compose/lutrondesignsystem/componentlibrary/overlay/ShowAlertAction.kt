/*
 * A callable object that shows the alert with the header covered, setting coverHeader and then
 * showAlert to true on each call.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay

import androidx.compose.runtime.MutableState

class ShowAlertAction(
    private val coverHeader: MutableState<Boolean>,
    private val showAlert: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        coverHeader.value = true
        showAlert.value = true
    }
}
