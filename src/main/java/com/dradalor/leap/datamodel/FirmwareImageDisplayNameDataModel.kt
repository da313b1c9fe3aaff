/*
 * Carries one firmware image display name; the internal from() copies the source's display name
 * string unchanged.
 */
package com.dradalor.leap.datamodel

import com.dradalor.leap.common.model.FirmwareImageDisplayName

data class FirmwareImageDisplayNameDataModel(
    val displayName: String
) {
    companion object {
        internal fun from(firmwareImageDisplayName: FirmwareImageDisplayName) =
            FirmwareImageDisplayNameDataModel(displayName = firmwareImageDisplayName.displayName)
    }
}
