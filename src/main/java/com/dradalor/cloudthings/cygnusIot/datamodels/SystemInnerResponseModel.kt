/*
 * Binds one JSON system entry's ThingName and href; either may be null.
 */
package com.dradalor.cloudthings.cygnusIot.datamodels

import com.fasterxml.jackson.annotation.JsonProperty

data class SystemInnerResponseModel (
    @JsonProperty("ThingName")
    val thingName:String?,
    @JsonProperty("href")
    val href:String?
)
