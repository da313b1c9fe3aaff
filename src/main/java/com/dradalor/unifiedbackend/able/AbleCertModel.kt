/*
 * Holds a certificate's PEM, read from the JSON field pem, and its chain.
 */
package com.dradalor.unifiedbackend.able

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AbleCertModel(
    @SerialName("pem") val ableCertPem: String,
    val chain: PemModel
)
