/*
 * Models a link as one of two sealed variants, each pairing an href with its own properties object
 * and a fixed link type. Decoding uses the JSON content itself rather than a type discriminator
 * field.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.LinkHrefSerializer
import com.dradalor.leap.link.enum_.LinkType
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

@Serializable(with = Link.Serializer::class)
sealed class Link : ILinkSummary {
    companion object {
        /**
         * These keys must equal the variants' property names, because selection checks for the key
         * and the chosen variant's serializer then reads that same field.
         */
        private const val CCAPropertiesKey = "RFProperties"
        private const val CCXPropertiesKey = "ClearConnectTypeXLinkProperties"
    }

    @Serializable
    data class CCA(
        @Serializable(LinkHrefSerializer::class) override val href: LinkHref,
        val RFProperties: CcaLinkProperties
    ): Link() {
        override val linkType: LinkType
            get() = LinkType.CCA
    }

    @Serializable
    data class CCX(
        @Serializable(LinkHrefSerializer::class) override val href: LinkHref,
        val ClearConnectTypeXLinkProperties: CcxLinkProperties
    ): Link() {
        override val linkType: LinkType
            get() = LinkType.CCX
    }

    /** Picks the concrete link type from which properties key the JSON object carries. */
    object Serializer: JsonContentPolymorphicSerializer<Link>(Link::class) {
        override fun selectDeserializer(element: JsonElement): DeserializationStrategy<Link> =
            when {
                // CCX is tested first, so an object holding both keys decodes as CCX, while one
                // holding neither throws IllegalArgumentException.
                element.jsonObject.containsKey(CCXPropertiesKey) -> CCX.serializer()
                element.jsonObject.containsKey(CCAPropertiesKey) -> CCA.serializer()
                else -> throw IllegalArgumentException()
            }
    }
}
