/*
 * Binds a JSON object's Name and ThingName fields, both nullable, to one value.
 */
package com.dradalor.cloudthings.cygnusIot.datamodels

import com.fasterxml.jackson.annotation.JsonProperty

data class SystemResponseModel(
    @JsonProperty("Name")
    val name: String?,
    @JsonProperty("ThingName")
    val thingName: String?

)
