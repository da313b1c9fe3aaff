/*
 * Holds one cluster entry's "ClusterID" value, typed as a nullable string.
 */
package com.dradalor.cloudthings.cygnusIot.datamodels

import com.fasterxml.jackson.annotation.JsonProperty

data class ClusterResponseModel(
    @JsonProperty("ClusterID") val clusterId: String?
)
