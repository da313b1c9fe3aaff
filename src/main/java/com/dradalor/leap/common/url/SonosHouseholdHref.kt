package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.Serializable

/**
 * Holds a reference to a Sonos household
 */
@Serializable(with = SonosHouseholdHrefSerializer::class)
data class SonosHouseholdHref(val href: String): LeapHref(href)
