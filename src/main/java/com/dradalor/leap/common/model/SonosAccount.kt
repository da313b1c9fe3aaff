/*
 * Serializable holder for an optional authorization code, keyed by its capitalized property name.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class SonosAccount(
    val AuthorizationCode: String? = null,
)
