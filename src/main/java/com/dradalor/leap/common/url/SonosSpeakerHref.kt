package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref

import kotlinx.serialization.Serializable

/**
 * Holds a reference to a Sonos speaker
 */
@Serializable(with = SonosSpeakerHrefSerializer::class)
data class SonosSpeakerHref(val href: String): LeapHref(href)
