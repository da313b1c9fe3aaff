/*
 * Serializable request naming the transfer protocol a destination is asked for.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.data.TransferProtocol
import kotlinx.serialization.Serializable

@Serializable
data class FilePackageDestinationRequestModel(
    val Protocol: TransferProtocol,
)
