/*
 * Serializer for UnassociatedDeviceDiscoverySessionHref that hands LeapUrlSerializer a lambda
 * wrapping each string in that href class.
 */
package com.dradalor.unifiedbackend.leap.devicestatus.model

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object UnassociatedDeviceDiscoverySessionHrefSerializer : LeapUrlSerializer<UnassociatedDeviceDiscoverySessionHref>({
    UnassociatedDeviceDiscoverySessionHref(
        it
    )
})
