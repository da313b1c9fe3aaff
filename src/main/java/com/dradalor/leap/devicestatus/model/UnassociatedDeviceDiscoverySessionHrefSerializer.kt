/*
 * Declares a singleton serializer for UnassociatedDeviceDiscoverySessionHref, giving the shared
 * LeapUrlSerializer base its constructor reference.
 */
package com.dradalor.leap.devicestatus.model

import com.dradalor.leap.common.url.base.LeapUrlSerializer

internal object UnassociatedDeviceDiscoverySessionHrefSerializer :
    LeapUrlSerializer<UnassociatedDeviceDiscoverySessionHref>(::UnassociatedDeviceDiscoverySessionHref)
