package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.Serializable

/**
 * Property names are the JSON keys; each field has no default, so decoding fails when any is
 * absent.
 */
@Serializable
data class BleapHeader(
    val MessageBodyType: String,
    val StatusCode: String,
    val Url: String
)
