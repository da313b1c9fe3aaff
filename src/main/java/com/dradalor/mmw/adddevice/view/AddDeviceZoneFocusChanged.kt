/*
 * Function object that stores each focus flag it receives in the shared MutableState, so readers
 * recompose.
 */
package com.dradalor.mmw.adddevice.view

import androidx.compose.runtime.MutableState

class AddDeviceZoneFocusChanged(private val isZoneNameFocused: MutableState<Boolean>) :
    (Boolean) -> Unit {
    override fun invoke(focused: Boolean) {
        isZoneNameFocused.value = focused
    }
}
