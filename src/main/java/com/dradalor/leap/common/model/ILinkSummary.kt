/*
 * Summary of a link: its href and an optional link type.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType

interface ILinkSummary {
    val href: LinkHref
    val linkType: LinkType?
}
