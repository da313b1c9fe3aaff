/*
 * Pairs a link summary with a proc name; the secondary constructor builds the LinkSummary itself
 * from an href and a link type.
 */
package com.dradalor.unifiedbackend.datamodel

import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.model.LinkSummary
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType

data class LinkModel(
    val link: ILinkSummary,
    val procName: String
) {
    constructor(href: LinkHref, type: LinkType, procName: String) :
            this(LinkSummary(href, type), procName)
}
