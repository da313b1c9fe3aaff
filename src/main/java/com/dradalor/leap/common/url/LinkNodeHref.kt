/*
 * Wraps a raw href string in LeapHref with no prefix or suffix handling. The empty companion is a
 * receiver that extension functions can target.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LinkNodeHrefSerializer::class)
data class LinkNodeHref(
    val href: String
) : LeapHref(
    href
) {
    companion object
}
