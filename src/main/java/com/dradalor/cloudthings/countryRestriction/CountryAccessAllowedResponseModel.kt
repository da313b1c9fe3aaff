/*
 * Access check result; accessAllowed stays null when the JSON omits access_allowed.
 */
package com.dradalor.cloudthings.countryRestriction

import com.fasterxml.jackson.annotation.JsonProperty

data class CountryAccessAllowedResponseModel(
    @JsonProperty("access_allowed")
    val accessAllowed: Boolean? = null,
) {}
