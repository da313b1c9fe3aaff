/*
 * Wraps expanded link node models under the "LinkNodesExpanded" JSON key, with
 * LinkNodesExpandedSerializer handling the list instead of the default.
 */
package com.dradalor.unifiedbackend.leap.link.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleLinkNodeExpandedDefinitionResponse(
    @Serializable(with = LinkNodesExpandedSerializer::class)
    @SerialName("LinkNodesExpanded")
    val linkNodesExpanded: List<LinkNodeExpandedResourceModel>
)
