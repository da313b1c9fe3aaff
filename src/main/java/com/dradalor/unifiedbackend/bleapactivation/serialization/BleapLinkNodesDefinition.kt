/*
 * Serializable body whose single list of link nodes is stored under the serialized key LinkNodes.
 */
package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BleapLinkNodesDefinition(@SerialName("LinkNodes") val linkNodes: List<BleapLinkNode>) : BleapBody
