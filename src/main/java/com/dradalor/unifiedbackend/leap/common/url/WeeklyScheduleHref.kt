/*
 * Wraps a weekly schedule href string in a serializable LeapHref that is serialized through
 * WeeklyScheduleHrefSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

@Serializable(with = WeeklyScheduleHrefSerializer::class)
data class WeeklyScheduleHref(private val href: String) : LeapHref(href)
