/*
 * Maps the JSON keys uuid, email and country onto renamed, nullable properties.
 */
package com.dradalor.cloudthings.models

import com.fasterxml.jackson.annotation.JsonProperty

data class UserProfileModel(
    @JsonProperty("uuid")
    val userGuid: String?,
    @JsonProperty("email")
    val email: String?,
    @JsonProperty("country")
    val countryCode: String?,
)
