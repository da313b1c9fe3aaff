/*
 * Wraps one required EnableStateEnum value under the JSON key "State", with no default.
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty
import com.dradalor.leaplib.leapenum.EnableStateEnum

data class LeapSystemLoadSheddingStatusModel(
    @field:JsonProperty("State")
    val state: EnableStateEnum
)
