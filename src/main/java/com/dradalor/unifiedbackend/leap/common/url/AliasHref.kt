/*
 * Wraps an alias href string as a distinct LeapHref type. Its internal constructor limits direct
 * creation to this module.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = AliasHrefSerializer::class)
data class AliasHref internal constructor(private val href: String) : LeapHref(href) {
}
