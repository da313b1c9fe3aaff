/*
 * Serializable holder of a required "DisplayName" string; decoding fails without that key.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FirmwareImageDisplayName(
    @SerialName("DisplayName") val displayName : String,
)
