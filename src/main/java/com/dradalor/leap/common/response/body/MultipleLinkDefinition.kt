package com.dradalor.leap.common.response.body

import com.dradalor.leap.common.model.Link
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A list of links
 */
@Serializable
class MultipleLinkDefinition(
    @SerialName("Links")
    @Serializable(with = SafeLinksSerializer::class)
    override val value: List<Link>
) : ResponseBody<List<Link>>()
