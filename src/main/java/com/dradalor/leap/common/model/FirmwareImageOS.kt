/*
 * Serializable pair of optional firmware entries under the JSON keys Firmware and
 * AvailableForUpload; a missing key leaves its field null.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FirmwareImageOS (
    @SerialName("Firmware") val firmware: FirmwareImageDisplayName? = null,
    @SerialName("AvailableForUpload") val availableForUpload: FirmwareImageDisplayName? = null,
)
