/*
 * Holds the natural light optimization status that Jackson reads from JSON.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The nested href model points to the optimization resource itself, and only the active state may
 * be absent.
 */
data class LeapNLOStatusModel (
    @field:JsonProperty("href")
    val href: String,
    @field:JsonProperty("NaturalLightOptimization")
    val naturalLightOptimization: LeapHrefModel,
    @field:JsonProperty("EnabledState")
    val enabledState: String,
    @field:JsonProperty("ActiveState")
    val activeState: String? = null
)
