/*
 * Serializable destination of a file package. Its fields map to the keys Protocol, Path, Username
 * and Port, and Port is null when absent.
 */
package com.dradalor.unifiedbackend.firmwareupdate.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FilePackageDestinationResourceModel(
    @SerialName("Protocol") val protocol: String,
    @SerialName("Path") val path: String,
    @SerialName("Username") val username: String,
    @SerialName("Port") val port: UInt? = null,
)
