package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * LEAP Fade Fighter Properties
 * Read-only object detailing Fade Fighter properties
 */

data class LeapFadeFighterPropertiesModel (
    @JsonProperty("href") val href: String,
    @JsonProperty("ProgrammingModels") val programmingModels: List<LeapHrefModel>? = listOf()
)
