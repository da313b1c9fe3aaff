package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.leap.common.url.LinkHref

interface ILinkDiscoveryInfoHelper {

    /**Should return a pair containing linkHref and discovery delay**/
    fun getDiscoveryDelayInfo(): Pair<LinkHref?, Long?>

    /**
     * Both the callback and its arguments are nullable, matching the nullable delay in
     * getDiscoveryDelayInfo.
     */
    fun setDiscoveryNotification(discoveryNotification: ((type: DiscoveryInfoEnum?, delayRemaining: Long?) -> Unit)?)
    fun getDiscoveryNotification(): ((type: DiscoveryInfoEnum?, delayRemaining: Long?) -> Unit)?
    fun setDelayedShadeInLink(isDelayedShadeInLink: ((linkHref: LinkHref) -> Boolean)?)
    fun isDelayedShadeInLink(): ((linkHref: LinkHref) -> Boolean)?

    fun sendDiscoveryNotification()
    fun updateDiscoveryInfo(discoveryInfo: DiscoveryInfoEnum)
    fun updateLinkAssociationTime(linkHref: LinkHref)
}
