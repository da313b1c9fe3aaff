/*
 * Maps endpoint type strings to constants; with Jackson's default-value feature enabled,
 * unrecognized strings become UNKNOWN.
 */
package com.dradalor.cloudthings.alexa.datamodel

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class IntegrationEndpointType {
    @JsonProperty("native")
    NATIVE,
    @JsonProperty("web")
    WEB,
    @JsonProperty("unknown")
    @JsonEnumDefaultValue
    UNKNOWN
}
