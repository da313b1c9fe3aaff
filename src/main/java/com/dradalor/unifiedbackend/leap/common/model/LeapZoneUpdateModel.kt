/*
 * Carries a zone name that is read from or written to the JSON key "Name" and may be null.
 */
package com.dradalor.unifiedbackend.leap.common.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LeapZoneUpdateModel(@SerialName("Name") val name: String?)
