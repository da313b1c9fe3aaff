/*
 * Immutable value holding the network parameters used to link a BleDeviceInfo device, with
 * data-class equality.
 */
package com.dradalor.unifiedbackend.activation.communicationpreparation.linkproperties

import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo

data class CCXLinkProperties(
    val channelId: Int,
    val panId: Int,
    val extendedPanId: String,
    val networkName: String,
    val networkMasterKey: String
) : ILinkProperties<BleDeviceInfo>
