/*
 * Carries a nullable numeric error code and a details text, read from "ErrorCode" and "Details".
 */
package com.dradalor.leaplib.leapmodel

import com.fasterxml.jackson.annotation.JsonProperty

data class LeapSystemErrorModel(
    @field:JsonProperty("ErrorCode")
    val errorCode: Int? = null,
    @field:JsonProperty("Details")
    val details: String? = null)
