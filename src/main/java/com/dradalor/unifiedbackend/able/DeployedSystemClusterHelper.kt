/*
 * Fetches the cluster IDs of deployed system clusters tied to a place through an authorized GET on
 * ICloudServiceClient, returning null on failure.
 */
package com.dradalor.unifiedbackend.able

import com.dradalor.unifiedbackend.cloud.serviceclient.ICloudServiceClient
import com.dradalor.unifiedbackend.logger.Logger

internal object DeployedSystemClusterHelper {
    private val LOGGER_TAG = DeployedSystemClusterResponseModel::class.simpleName

    private fun getURI(placeID: String) =
        "https://api.cloud.example/definition/v1/cluster/place:$placeID/components/cluster"

    internal suspend fun getAllDeployedSystemClustersAssociatedWithPlace (cloudServiceClient: ICloudServiceClient, authToken: String, placeID: String): List<String>? {
        val uri = DeployedSystemClusterHelper.getURI(placeID = placeID)
        // The token is sent verbatim, so any scheme prefix must already be part of it.
        val headers = mapOf("Authorization" to authToken)

        val result = cloudServiceClient.requestJson(
            uri,
            "GET",
            headers,
            null,
            10_000L,
            DeployedSystemClusterResponseModel.serializer()
        )

        result.onSuccess {
            val clusterIDs = it.components.map { it.clusterId  }
            // This is a non-local return from the inline onSuccess lambda; an empty components
            // list yields an empty list, not null.
            return clusterIDs
        }
        result.onFailure {
            Logger.error("$LOGGER_TAG getCert(): failed to get cert with error: $it")
        }
        return null
    }
}
