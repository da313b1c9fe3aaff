/*
 * Nested under LogicalDeviceResponseModel's "logical_system" key; holds one non-null system ID
 * string.
 */
package com.dradalor.cloudthings.cygnusIot.datamodels

import com.fasterxml.jackson.annotation.JsonProperty

data class LogicalSystemIdResponseModel(
    @JsonProperty("logical_system_id") val logicalSystemId: String
)
