/*
 * Wraps one error code, decoded from JSON through SonosErrorCode's own serializer.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class SonosError(
    val ErrorCode: SonosErrorCode
)
