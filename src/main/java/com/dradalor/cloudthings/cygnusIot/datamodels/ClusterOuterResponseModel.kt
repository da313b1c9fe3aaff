/*
 * Wraps a JSON "Components" array of cluster entries, defaulting to an empty list.
 */
package com.dradalor.cloudthings.cygnusIot.datamodels

import com.fasterxml.jackson.annotation.JsonProperty

data class ClusterOuterResponseModel(
    @JsonProperty("Components") val clusterResponseModels: List<ClusterResponseModel> = emptyList()
)
