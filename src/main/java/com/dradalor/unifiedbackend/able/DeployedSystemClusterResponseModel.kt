/*
 * Serializable response pairing a "ComponentType" string with its "Components" list of cluster
 * entries.
 */
package com.dradalor.unifiedbackend.able

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DeployedSystemClusterResponseModel(
    @SerialName("ComponentType")
    val type: String,
    @SerialName("Components")
    val components: List<DeployedSystemClusterModel>,
)
