/*
 * Wraps the list of endpoint entries sent under the JSON key registration_urls.
 */
package com.dradalor.cloudthings.alexa.datamodel

import com.fasterxml.jackson.annotation.JsonProperty

data class RegistrationEndpointResponse(
    @JsonProperty("registration_urls")
    val registrationUrls: List<RegistrationEndpoint>
) {
}
