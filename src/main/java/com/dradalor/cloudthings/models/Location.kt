/*
 * Holds a Country and State pair mapped from JSON keys, and either value may be null.
 */
package com.dradalor.cloudthings.models

import com.fasterxml.jackson.annotation.JsonProperty

data class Location(
  @field:JsonProperty("Country") val country: String?,
  @field:JsonProperty("State") val state: String?,
)
