package com.dradalor.unifiedbackend.activation.enums

import com.dradalor.unifiedbackend.utility.L10n

enum class PhysicalDeviceState {
    DISCONNECTED, // disconnected from a set
    CONNECTED, // found devices but no device selected yet
    SELECTING, // in progress of selecting device
    SELECTED, // device is selected after identify
    CLAIMED, // device is claimed to app
    FLASHING, // device is flashing red
    ;

    val localizedString: String
        get() {
            // SELECTED, CLAIMED and FLASHING, and any constant added later, all share the
            // identified label.
            return when (this) {
                DISCONNECTED -> L10n.cannotConnectToLamp()
                CONNECTED -> L10n.lblIdentifying()
                SELECTING -> L10n.lblIdentifying()
                else -> L10n.identifiedLamp()
            }
        }

    fun isIdentified(): Boolean {
        // Only DISCONNECTED and SELECTING return false, so CONNECTED counts as identified even
        // though its label reads as identifying.
        return when(this) {
            DISCONNECTED, SELECTING -> false
            else -> true
        }
    }
}
