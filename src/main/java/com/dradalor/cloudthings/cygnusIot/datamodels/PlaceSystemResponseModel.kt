/*
 * One system entry with an optional "name" and a required "logical_system_id", the same JSON key
 * LogicalSystemIdResponseModel reads.
 */
package com.dradalor.cloudthings.cygnusIot.datamodels

import com.fasterxml.jackson.annotation.JsonProperty

data class PlaceSystemResponseModel(
    @JsonProperty("name") val name: String?,
    @JsonProperty("logical_system_id") val logicalSystemId: String
)
