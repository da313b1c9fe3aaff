/*
 * Serializable error whose fields both default to null, so input may omit either.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class Error(
    val ErrorCode: LoadDriverError? = null,
    val Description: String? = null,
)
