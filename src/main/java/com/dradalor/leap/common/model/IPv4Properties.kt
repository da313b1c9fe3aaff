/*
 * Serializable IPv4 settings holding one optional DNS1 string, null by default.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class IPv4Properties (
    val DNS1: String? = null,
)
