/*
 * Internal corruption error for a device lacking its associated link; the message uses
 * device.href.
 */
package com.dradalor.unifiedbackend.bleapactivation

import com.dradalor.leap.common.url.DeviceHref

internal class MissingAssociatedLinkError(device: DeviceHref) : BleapCorruptionError(
    "BLEAP data is missing associated link for ${device.href}"
)
