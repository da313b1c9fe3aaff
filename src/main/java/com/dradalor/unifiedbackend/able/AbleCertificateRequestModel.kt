/*
 * Serializable request body carrying a client app identifier and a CSR; the secondary constructor
 * wraps a raw PEM string in PemModel.
 */
package com.dradalor.unifiedbackend.able

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AbleCertificateRequestModel(
    @SerialName("client_app_identifier") val clientAppIdentifier: String,
    @SerialName("able_csr") val ableCsr: PemModel
) {
    constructor(appIdentifier: String, csrPem: String) : this(appIdentifier, PemModel(csrPem))
}
