/*
 * Serializable download source pairing a transfer protocol with S3 parameters.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.data.TransferProtocol
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding needs both keys present.
 */
@Serializable
data class DownloadFromModel(
    @SerialName("Protocol")
    val Protocol: TransferProtocol,

    @SerialName("S3Parameters")
    val S3Parameters: S3ParametersModel
)
