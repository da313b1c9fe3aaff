/*
 * Carries one optional Long read from the JSON key "U32".
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class U32Model(
  @field:JsonProperty(value = "U32") val u32: Long?
)
