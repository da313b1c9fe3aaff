/*
 * Pairs a resource href with its name; Jackson maps both.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapNameModel (
    @field:JsonProperty("href")
    val href: String,
    @field:JsonProperty("Name")
    val name: String
)
