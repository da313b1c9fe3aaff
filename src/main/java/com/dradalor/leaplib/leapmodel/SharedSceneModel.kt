/*
 * Holds one shared scene read from JSON: a required href plus an optional name, sort order and
 * preset reference.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class SharedSceneModel(
  @field:JsonProperty(value = "href") val href: String,
  @field:JsonProperty(value = "Name") val name: String?,
  @field:JsonProperty(value = "SortOrder") val sortOrder: Int?,
  @field:JsonProperty(value = "Preset") val presetHref: LeapHrefModel?
)
