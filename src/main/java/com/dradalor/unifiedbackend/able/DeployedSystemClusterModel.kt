/*
 * Serializable holder of one cluster's identifier, read from the "ClusterID" JSON key.
 */
package com.dradalor.unifiedbackend.able

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeployedSystemClusterModel(
    @SerialName("ClusterID")
    val clusterId: String,
)
