/*
 * Wraps a raw href string as a typed LeapHref, serialized via ControlStationHrefSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

@Serializable(with = ControlStationHrefSerializer::class)
data class ControlStationHref(private val href: String) : LeapHref(href)
