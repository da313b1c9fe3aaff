/*
 * Typed link href wrapper whose serializer rebuilds it from a plain string, with equality
 * following that string.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LinkHrefSerializer::class)
data class LinkHref(private val href: String) : LeapHref(href) {
}
