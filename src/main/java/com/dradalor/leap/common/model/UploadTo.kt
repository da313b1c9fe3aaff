/*
 * Pairs an upload protocol with HTTPS parameters; SerialName pins the capitalized JSON keys.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UploadTo(
    @SerialName("Protocol")
    val Protocol: Protocol,
    @SerialName("HttpsParameters")
    val HttpsParameters: HttpsParameters,
)
