/*
 * Serializable wrapper around an href string, serialized through WeeklyScheduleHrefSerializer.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = WeeklyScheduleHrefSerializer::class)
data class WeeklyScheduleHref(val href: String) : LeapHref(href) {

    companion object
}
