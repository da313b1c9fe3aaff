/*
 * Wraps an alias href string as a LeapHref, serialized through AliasHrefSerializer.
 */
package com.dradalor.unifiedbackend.leap.alias

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

@Serializable(with = AliasHrefSerializer::class)
data class AliasHref(
    private val href: String,
) : LeapHref(href)
