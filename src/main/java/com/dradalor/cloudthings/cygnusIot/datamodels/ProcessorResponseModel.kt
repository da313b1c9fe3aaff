/*
 * Holds one processor entry from JSON: its thing name and href string.
 */
package com.dradalor.cloudthings.cygnusIot.datamodels

import com.fasterxml.jackson.annotation.JsonProperty

data class ProcessorResponseModel(
    @JsonProperty("thing_name")
    val thingName:String,
    @JsonProperty("href")
    val href:String
)
