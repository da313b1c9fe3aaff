/*
 * Wraps an href string as a LeapHref; LinkNodeSerializer, not a generated serializer, converts it
 * to and from its serialized form.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LinkNodeSerializer::class)
data class LinkNodeHref(private val href: String) : LeapHref(href) {
}
