/*
 * Wraps one string field so kotlinx.serialization can encode and decode it as an object.
 */
package com.dradalor.unifiedbackend.able

import kotlinx.serialization.Serializable

@Serializable
data class PemModel(
    val pem: String
)
