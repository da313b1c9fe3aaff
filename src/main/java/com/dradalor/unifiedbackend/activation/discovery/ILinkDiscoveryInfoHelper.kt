package com.dradalor.unifiedbackend.activation.discovery

import com.dradalor.leap.common.url.LinkHref

interface ILinkDiscoveryInfoHelper {

    /**Should return a pair containing linkHref and discovery delay**/
    val discoveryDelayInfo: Pair<LinkHref, Long?>

    /**
     * Both the callback and its delay argument are nullable, matching the nullable delay in
     * discoveryDelayInfo.
     */
    var discoveryNotification: ((DiscoveryInfoEnum, Long?) -> Unit)?
    var isDelayedShadeInLink: ((LinkHref) -> Boolean?)?

    fun sendDiscoveryNotification()
    fun updateDiscoveryInfo(discoveryInfo: DiscoveryInfoEnum)
    fun updateLinkAssociationTime(linkHref: LinkHref)
}
