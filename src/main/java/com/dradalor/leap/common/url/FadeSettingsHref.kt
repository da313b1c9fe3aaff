/*
 * Wraps a fade-settings href string, and kotlinx.serialization uses FadeSettingsHrefSerializer for
 * it instead of a generated serializer.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

@Serializable(with = FadeSettingsHrefSerializer::class)
data class FadeSettingsHref(
    @Suppress("PropertyName") val href: String
) :
    LeapHref(href)
