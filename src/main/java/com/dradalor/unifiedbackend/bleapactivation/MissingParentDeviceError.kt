/*
 * Internal corruption error for a link node whose parent device definition is absent; the message
 * names the device href first, then the link node href.
 */
package com.dradalor.unifiedbackend.bleapactivation

import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.LinkNodeHref

internal class MissingParentDeviceError(
    linkNode: LinkNodeHref,
    device: DeviceHref
) : BleapCorruptionError(
    "BLEAP data is missing device definition ${device.href} (expected for linknode ${linkNode.href})"
)
