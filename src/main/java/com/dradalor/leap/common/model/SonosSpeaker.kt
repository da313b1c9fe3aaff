/*
 * Serializable speaker record holding only an href, encoded through SonosSpeakerHrefSerializer
 * instead of the default encoding.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.common.url.SonosSpeakerHref
import com.dradalor.leap.common.url.SonosSpeakerHrefSerializer
import kotlinx.serialization.Serializable

@Serializable
data class SonosSpeaker(
    @Serializable(with = SonosSpeakerHrefSerializer::class)
    val href: SonosSpeakerHref,
)
