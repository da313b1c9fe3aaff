/*
 * Serializable wrapper carrying the end-device transfer settings for an ApplyNow command.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class ApplyNowParameters(
    val EndDeviceTransferParameters: EndDeviceTransferModel
)
