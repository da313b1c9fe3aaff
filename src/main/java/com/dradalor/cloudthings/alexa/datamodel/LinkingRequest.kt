/*
 * Pairs two non-null authorization code strings, written under the snake_case JSON keys on each
 * field.
 */
package com.dradalor.cloudthings.alexa.datamodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LinkingRequest(
    @field:JsonProperty("integration_authorization_code")
    val integrationAuthorizationCode: String,
    @field:JsonProperty("dradalor_authorization_code")
    val dradalorAuthorizationCode: String
) {
}
