/*
 * Wraps an href string as a LeapHref subtype, serialized by
 * UnassociatedDeviceDiscoverySessionHrefSerializer rather than the generated data-class
 * serializer.
 */
package com.dradalor.unifiedbackend.leap.devicestatus.model

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

@Serializable(UnassociatedDeviceDiscoverySessionHrefSerializer::class)
data class UnassociatedDeviceDiscoverySessionHref(private val href: String):
    LeapHref(href
) {
}
