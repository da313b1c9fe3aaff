/*
 * Describes one entry of the deployment list: a thing name and object key, plus a version id that
 * may be null.
 */
package com.dradalor.unifiedbackend.cloud.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SystemClusterDeploymentModel(
    @SerialName("thing_name") val thingName: String,
    @SerialName("object_key") val objectKey: String,
    @SerialName("version_id") val versionId: String?,
)
