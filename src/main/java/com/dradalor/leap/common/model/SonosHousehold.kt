/*
 * Serializable household record: an href encoded through its custom serializer, plus optional
 * favorite and speaker lists.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.SonosHouseholdHref
import com.dradalor.leap.common.url.SonosHouseholdHrefSerializer
import kotlinx.serialization.Serializable

/**
 * Favorites and Speakers default to null, so input without those keys still decodes.
 */
@Serializable
data class SonosHousehold(
    @Serializable(with = SonosHouseholdHrefSerializer::class)
    val href: SonosHouseholdHref,
    val Favorites: List<SonosFavorite>? = null,
    val Speakers: List<SonosSpeaker>? = null,
)
