/*
 * Response body carrying a LinkNodeExpanded list, serialized under the JSON key LinkNodesExpanded.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.LinkNodeExpanded
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SafeLinkNodesExpandedSerializer handles the list, not the default list serializer.
 */
@Serializable
class MultipleLinkNodeExpandedDefinition(
    @SerialName("LinkNodesExpanded")
    @Serializable(with = SafeLinkNodesExpandedSerializer::class)
    override val value: List<LinkNodeExpanded>
) : ResponseBody<List<LinkNodeExpanded>>()
