/*
 * Serializable body whose single list of links is stored under the serialized key Links.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BleapLinksDefinition(@SerialName("Links") val links: List<BleapLink>) : BleapBody
