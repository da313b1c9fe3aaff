/*
 * Binds a JSON Systems list, empty by default, and a nullable Token string into one object.
 */
package com.dradalor.cloudthings.cygnusIot.datamodels

import com.fasterxml.jackson.annotation.JsonProperty

data class SystemOuterResponseModel(
    @JsonProperty("Systems")
     val systemResponseModels:List<SystemInnerResponseModel> = listOf(),
    @JsonProperty("Token")
    val token:String? = null

)
