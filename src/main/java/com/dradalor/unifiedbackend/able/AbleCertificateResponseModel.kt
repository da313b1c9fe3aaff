/*
 * Serializable response body whose only field, read from the signed_able_cert key, holds the
 * AbleCertModel.
 */
package com.dradalor.unifiedbackend.able

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AbleCertificateResponseModel(
    @SerialName("signed_able_cert") val ableCert: AbleCertModel
)
