/*
 * Declares read-only queries over stored links: names, CCA or CCX link details, link lists
 * filtered by type, and a channel-config check.
 */
package com.dradalor.unifiedbackend.activation.cca.linksActivation.usecase

import com.dradalor.leap.common.model.Link
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.activation.cca.linksActivation.data.LinkData

interface ILinkLocalDataSource {
    fun getProcessorName(linkHref: String): String?
    fun getCcaLinkInfo(linkHref: String): Link.CCA?
    fun getCcxLinkInfo(linkHref: String): Link.CCX?
    fun getLinkData(areaHref: AreaHref, linkType: LinkType): List<LinkData>
    /**
     * Unlike getLinkData, this filters by link type alone, with no area restriction.
     */
    fun getLinkDataFromLinkType(linkType: LinkType): List<LinkData>
    fun isLinkOwningDeviceAddressed(linkHref: String): Boolean
    fun getLinkName(linkHref: String): String?
    fun verifyLinkChannelConfig(linkHref: String): LinkChannelErrorEnum?
}
