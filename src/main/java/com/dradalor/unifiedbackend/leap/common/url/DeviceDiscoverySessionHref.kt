/*
 * Typed LeapHref wrapper whose raw href is internal, not private, so same-module code can read it.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

@Serializable(with = DeviceDiscoverySessionHrefSerializer::class)
data class DeviceDiscoverySessionHref(internal val href: String) : LeapHref(href)
