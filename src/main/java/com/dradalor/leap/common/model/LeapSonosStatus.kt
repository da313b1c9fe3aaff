/*
 * Carries an optional list of Sonos errors, which is null when the input omits it.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.Serializable

@Serializable
data class LeapSonosStatus(
    val Errors: List<SonosError>? = null,
)
