/*
 * Request body that pairs a device token and a client app identifier with an endpoint type,
 * written under snake_case JSON keys, with all three fields non-null.
 */
package com.dradalor.cloudthings.cygnusIot.datamodels

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.cloudthings.enums.DestinationEndpointType

data class DestinationRequest(
    @JsonProperty("device_token") val deviceToken: String,
    @JsonProperty("endpoint_type") val endpointType: DestinationEndpointType,
    @JsonProperty("client_app_identifier") val clientAppIdentifier: String
)
