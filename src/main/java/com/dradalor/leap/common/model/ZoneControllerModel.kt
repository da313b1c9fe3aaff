/*
 * Serializable model holding an optional link to a zone controller's fade settings.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.FadeSettingsHref
import com.dradalor.leap.common.url.FadeSettingsHrefSerializer
import kotlinx.serialization.Serializable

/**
 * The JSON key is the capitalised FadeSettings, and its href uses FadeSettingsHrefSerializer.
 */
@Serializable
data class ZoneControllerModel(
    val FadeSettings: LeapResource<@Serializable(with = FadeSettingsHrefSerializer::class) FadeSettingsHref>?
)
