/*
 * Wraps a daily event href as a LeapHref whose serialization goes through
 * DailyEventHrefSerializer.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = DailyEventHrefSerializer::class)
data class DailyEventHref(val href: String) : LeapHref(href) {
    companion object
}
