/*
 * One endpoint entry with a URL, integer priority and native, web or unknown type.
 */
package com.dradalor.cloudthings.alexa.datamodel

import com.fasterxml.jackson.annotation.JsonProperty

data class RegistrationEndpoint(
    @JsonProperty("url")
    val url: String,

    @JsonProperty("priority")
    val priority: Int,

    @JsonProperty("type")
    val type: IntegrationEndpointType
) {
}
