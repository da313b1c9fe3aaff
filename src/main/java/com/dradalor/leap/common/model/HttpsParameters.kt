/*
 * Serializable value holding one URL string, serialized under the property name Url.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class HttpsParameters(
    val Url: String
)
