package com.dradalor.unifiedbackend.bleapactivation.serialization

import kotlinx.serialization.Serializable

/**
 * The property name LinkNodes is the serialized JSON key, so renaming it changes the wire format.
 */
@Serializable
data class BleapLinkNodesDefinition(val LinkNodes: List<BleapLinkNode>) : BleapBody
