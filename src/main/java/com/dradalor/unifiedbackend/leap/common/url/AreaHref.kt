/*
 * Wraps an area href string as a distinct LeapHref type. Its internal constructor limits direct
 * creation to this module.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AreaHrefSerializer::class)
data class AreaHref internal constructor(private val href: String) : LeapHref(href) {
}
