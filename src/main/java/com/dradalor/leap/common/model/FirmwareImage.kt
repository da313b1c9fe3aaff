/*
 * Serializable model holding an optional "Contents" list of entries, null when absent.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FirmwareImage (
    @SerialName("Contents") val contents: List<FirmwareImageContent>? = null,
)
