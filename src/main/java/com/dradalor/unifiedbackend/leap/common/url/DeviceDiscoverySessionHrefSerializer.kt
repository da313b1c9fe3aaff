/*
 * Hands LeapUrlSerializer a lambda that builds a DeviceDiscoverySessionHref from each string.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrlSerializer

object DeviceDiscoverySessionHrefSerializer :
    LeapUrlSerializer<DeviceDiscoverySessionHref>({ DeviceDiscoverySessionHref(it) })
