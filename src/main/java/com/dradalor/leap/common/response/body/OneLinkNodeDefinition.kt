/*
 * Wraps one LinkNode as a response body, serialized under the LinkNode key and read through value.
 */
package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.LinkNode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class OneLinkNodeDefinition(
    @SerialName("LinkNode") override val value: LinkNode,
) : ResponseBody<LinkNode>()
