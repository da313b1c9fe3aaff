/*
 * Groups deployment entries under one bucket name; kotlinx.serialization maps both fields to the
 * snake_case names given.
 */
package com.dradalor.unifiedbackend.cloud.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SystemClusterDeploymentListModel(
    @SerialName("bucket_name") val bucketName: String,
    @SerialName("system_deployments") val systemDeployments: List<SystemClusterDeploymentModel>,
)
