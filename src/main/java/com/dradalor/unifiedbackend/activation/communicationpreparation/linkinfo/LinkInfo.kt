/*
 * Wraps a link summary built from an href string and a fixed link type, so CCA and CCX links share
 * the href and type accessors while keeping their own radio data. The type parameter ties each
 * subclass to the physical device info it pairs with: CcaLinkInfo to CcaDeviceInfo and CcxLinkInfo
 * to BleDeviceInfo.
 */
package com.dradalor.unifiedbackend.activation.communicationpreparation.linkinfo

import com.dradalor.leap.common.model.ILinkSummary
import com.dradalor.leap.common.model.LinkSummary
import com.dradalor.leap.common.url.LinkHref
import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.CcaDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.IPhysicalDeviceInfo

sealed class LinkInfo <out T : IPhysicalDeviceInfo> ( internal val link: ILinkSummary ){
    val href : LinkHref
        get() = link.href

    val linkType : LinkType?
        get() = link.linkType

    class CcaLinkInfo( linkHref : String, val channel : Int?, val linkName : String?) : LinkInfo<CcaDeviceInfo>( LinkSummary(LinkHref(linkHref), LinkType.CCA ) )
    class CcxLinkInfo( linkHref : String, val ccxLinkProperties: CcxLinkProperties ) : LinkInfo<BleDeviceInfo>( LinkSummary(LinkHref(linkHref), LinkType.CCX ) )
}
