/*
 * Models a link definition as an href plus a link type, read from "LinkType".
 */
package com.dradalor.unifiedbackend.leap.link.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class LinkResourceModel(
    val href: String,
    @SerialName("LinkType") val linkType: String
)
