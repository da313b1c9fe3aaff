/*
 * Wraps link resource models under the "Links" JSON key, using LinkDefinitionsSerializer for that
 * list.
 */
package com.dradalor.unifiedbackend.leap.link.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class MultipleLinkDefinitionResponse(
    @Serializable(with = LinkDefinitionsSerializer::class)
    @SerialName("Links")
    val links: List<LinkResourceModel>
)
