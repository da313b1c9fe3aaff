/*
 * Holds one favorite's href, serialized with SonosFavoriteHrefSerializer rather than the default
 * serializer for SonosFavoriteHref.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.SonosFavoriteHref
import com.dradalor.leap.common.url.SonosFavoriteHrefSerializer
import kotlinx.serialization.Serializable

@Serializable
data class SonosFavorite(
    @Serializable(with = SonosFavoriteHrefSerializer::class)
    val href: SonosFavoriteHref
)
