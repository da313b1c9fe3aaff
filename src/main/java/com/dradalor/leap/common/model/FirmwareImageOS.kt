package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

/**
 * Both images default to null, so payloads may omit either key.
 */
@Serializable
data class FirmwareImageOS (
    val Firmware: FirmwareImageDisplayName? = null,
    val AvailableForUpload: FirmwareImageDisplayName? = null,
)
