/*
 * Maps a JSON body with processor and logical-processor lists, plus a nullable continuation token,
 * onto one Jackson-bound object.
 */
package com.dradalor.cloudthings.cygnusIot.datamodels

import com.fasterxml.jackson.annotation.JsonProperty

data class ProcessorOuterResponseModel(
    @JsonProperty("processors")
    val processors: List<ProcessorResponseModel>,
    @JsonProperty("logical_processors")
    val logical_processors: List<LogicalDeviceResponseModel>,
    @JsonProperty("continuation_token")
    val token:String? = null
)
