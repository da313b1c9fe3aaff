/*
 * Typed LeapHref around one string; as a data class, equal strings give equal instances.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

@Serializable(with = DailyEventHrefSerializer::class)
data class DailyEventHref(private val href: String) : LeapHref(href)
