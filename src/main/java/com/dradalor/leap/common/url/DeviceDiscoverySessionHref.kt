/*
 * Serializable href for a device discovery session, whose empty companion lets extension functions
 * be declared on DeviceDiscoverySessionHref.Companion.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.Serializable

@Serializable(DeviceDiscoverySessionHrefSerializer::class)
data class DeviceDiscoverySessionHref(val href: String) : LeapHref(href) {
  companion object
}
