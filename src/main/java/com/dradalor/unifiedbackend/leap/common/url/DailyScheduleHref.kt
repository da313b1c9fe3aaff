/*
 * Typed LeapHref for a schedule string, serialized via DailyScheduleHrefSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

@Serializable(with = DailyScheduleHrefSerializer::class)
data class DailyScheduleHref(private val href: String) : LeapHref(href)
