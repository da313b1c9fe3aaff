/*
 * Single-field serializable payload; Force has no default, so input must include it.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class EndDeviceTransferModel(
    val Force: Boolean
)
