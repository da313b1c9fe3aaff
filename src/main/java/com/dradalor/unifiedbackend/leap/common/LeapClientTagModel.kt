/*
 * Serializable wrapper holding one header model, stored under the serial name "Header".
 */
package com.dradalor.unifiedbackend.leap.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeapClientTagModel(
    @SerialName("Header")
    val header: LeapHeaderClientTagModel
)
