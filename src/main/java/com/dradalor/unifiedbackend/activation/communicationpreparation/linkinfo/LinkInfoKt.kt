/*
 * Tests a link's type against CCA or CCX, and a null link type yields false for both.
 */
@file:JvmName("LinkInfoKt")

package com.dradalor.unifiedbackend.activation.communicationpreparation.linkinfo

import com.dradalor.leap.link.enum_.LinkType

fun LinkInfo<*>.isCca(): Boolean {
    return (this.linkType == LinkType.CCA)
}

fun LinkInfo<*>.isCcx(): Boolean {
    return (this.linkType == LinkType.CCX)
}
