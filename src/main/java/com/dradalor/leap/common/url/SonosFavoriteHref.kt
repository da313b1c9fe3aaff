package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.Serializable

/**
 * Holds a reference to a Sonos favorite
 */
@Serializable(with = SonosFavoriteHrefSerializer::class)
data class SonosFavoriteHref(val href: String): LeapHref(href)
