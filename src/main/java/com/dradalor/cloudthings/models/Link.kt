/*
 * Holds one Rel and Href link pair from a JSON reply, and either part may be null.
 */
package com.dradalor.cloudthings.models

import com.fasterxml.jackson.annotation.JsonProperty

data class Link(
  @field:JsonProperty("Rel") val rel: String?,
  @field:JsonProperty("Href") val href: String?,
)
