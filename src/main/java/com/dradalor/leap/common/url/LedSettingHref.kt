/*
 * Wraps an LED-setting href string, and kotlinx.serialization uses LedSettingHrefSerializer for it
 * instead of a generated serializer.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

@Serializable(with = LedSettingHrefSerializer::class)
data class LedSettingHref(
    @Suppress("PropertyName") val href: String
) :
    LeapHref(href)
