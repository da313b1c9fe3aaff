/*
 * Serializable href of one zone that the per-zone URLs build on, marked as supporting trim
 * commands.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

@Serializable(with = ZoneHrefSerializer::class)
data class ZoneHref(private val href: String) : LeapHref(href), IHrefSupportsTrimCommands
