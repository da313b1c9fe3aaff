/*
 * Wraps an occupancy group href string as a LeapHref, and data class equality compares that
 * string.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = OccupancyGroupHrefSerializer::class)
data class OccupancyGroupHref(val href: String) : LeapHref(href) {
    companion object
}
