/*
 * Wraps a daily schedule href as a LeapHref, and each read of dailyevent builds a new url with
 * "/dailyevent" appended to it.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DailyScheduleHrefSerializer::class)
data class DailyScheduleHref(val href: String) : LeapHref(href) {
    val dailyevent: DailyScheduleHrefDailyevent
        get() = DailyScheduleHrefDailyevent(this)

    companion object
}
