/*
 * Wraps a parent href string as a LeapHref that is serialized through ParentHrefSerializer.
 */
package com.dradalor.unifiedbackend.leap.common.model

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

@Serializable(with = ParentHrefSerializer::class)
data class ParentHref(
    private val href: String
) : LeapHref(href) {
    /**
     * Equal only to another ParentHref with the same href string, so another LeapHref type with
     * that string is unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ParentHref) return false

        if (href != other.href) return false

        return true
    }

    /**
     * Uses the same string as equals so the two stay consistent.
     */
    override fun hashCode(): Int {
        return href.hashCode()
    }
}
