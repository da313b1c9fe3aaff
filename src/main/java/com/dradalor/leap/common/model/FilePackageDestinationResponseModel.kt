/*
 * Serializable destination details for a transfer protocol, answering the matching request model.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.data.TransferProtocol
import kotlinx.serialization.Serializable

/**
 * Port defaults to null, so decoded input may omit it.
 */
@Serializable
data class FilePackageDestinationResponseModel(
    val Protocol: TransferProtocol,
    val Path: String,
    val Username: String,
    val Port: UInt? = null
)
