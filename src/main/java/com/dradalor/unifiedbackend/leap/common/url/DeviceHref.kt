/*
 * Typed LeapHref for a device string, serialized via DeviceHrefSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

@Serializable(with = DeviceHrefSerializer::class)
data class DeviceHref(private val href: String) : LeapHref(href)
