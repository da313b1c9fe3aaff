/*
 * Classifies a physical device by its concrete type: CcaDeviceInfo maps to CCA links and
 * BleDeviceInfo to CCX.
 */
package com.dradalor.unifiedbackend.activation.deviceInfo

import com.dradalor.leap.link.enum_.LinkType

/**
 * Any other implementation throws IllegalArgumentException.
 */
val IPhysicalDeviceInfo.supportedLinkType: LinkType
    get() = when (this) {
        is CcaDeviceInfo -> LinkType.CCA
        is BleDeviceInfo -> LinkType.CCX
        else -> throw IllegalArgumentException("Unknown device!")
    }

val IPhysicalDeviceInfo.isCca: Boolean
    get() = this is CcaDeviceInfo

val IPhysicalDeviceInfo.isCcx: Boolean
    get() = this is BleDeviceInfo
