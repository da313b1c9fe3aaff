/*
 * Wraps an href string in a LeapHref subtype that is serialized by its own custom serializer.
 */
package com.dradalor.leap.devicestatus.model

import com.dradalor.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

/**
 * The internal constructor limits direct construction to code in this module.
 */
@Serializable(with = UnassociatedDeviceDiscoverySessionHrefSerializer::class)
data class UnassociatedDeviceDiscoverySessionHref internal constructor(private val href: String) : LeapHref(href) {
}
