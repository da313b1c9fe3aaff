@file:JvmName("LinkInfoKt")

package com.dradalor.unifiedbackend.activation.communicationpreparation.linkinfo

import com.dradalor.leap.link.enum_.LinkType
import com.dradalor.unifiedbackend.activation.deviceInfo.IDeviceInfo

/**
 * Checks the wrapped link's type, not the subclass. A null linkType matches neither check.
 */
fun LinkInfo<out IDeviceInfo>.isCca(): Boolean {
    return (this.linkType == LinkType.CCA)
}

fun LinkInfo<out IDeviceInfo>.isCcx(): Boolean {
    return (this.linkType == LinkType.CCX)
}
