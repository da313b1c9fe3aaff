/*
 * Pairs a link reference with an optional link type and exposes both through the ILinkSummary
 * overrides.
 */
package com.dradalor.leap.common.model

import kotlinx.serialization.SerialName
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.common.url.LinkHrefSerializer
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.leap.link.enum_.LinkTypeSafeSerializer
import kotlinx.serialization.Serializable

/**
 * The href field is keyed by its property name, while linkType is read from "LinkType" and is null
 * when that key is absent.
 */
@Serializable
data class LinkSummary(
    @Serializable(with = LinkHrefSerializer::class)
    override val href: LinkHref,
    @Serializable(with = LinkTypeSafeSerializer::class)
    @SerialName("LinkType") override val linkType: LinkType? = null,
) : ILinkSummary
