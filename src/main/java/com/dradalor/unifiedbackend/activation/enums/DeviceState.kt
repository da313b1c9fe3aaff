/*
 * Lists the steps of a device's discovery and selection, each mapped to a localized label.
 */
package com.dradalor.unifiedbackend.activation.enums

import com.dradalor.unifiedbackend.utility.L10n

enum class DeviceState {
    DISCONNECTED,
    CONNECTED,
    SELECTING,
    SELECTED,
    CLAIMED,
    FLASHING;

    fun getLocalizedString(): String {
        return when(this) {
            DISCONNECTED -> L10n.cannotConnectToLamp()
            CONNECTED -> L10n.lblIdentifying()
            SELECTING -> L10n.lblIdentifying()
            else -> L10n.identifiedLamp()
        }
    }

    /**
     * Only DISCONNECTED and SELECTING count as unidentified, so CONNECTED counts as identified.
     */
    fun isIdentified(): Boolean {
        return when(this) {
            DISCONNECTED, SELECTING -> false
            else -> true
        }
    }
}
