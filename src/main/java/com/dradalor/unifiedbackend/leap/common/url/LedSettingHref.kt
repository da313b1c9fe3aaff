/*
 * Typed wrapper for an LED setting href, serialized through a dedicated serializer that rebuilds
 * it from the string.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapHref

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LedSettingHrefSerializer::class)
data class LedSettingHref(private val href: String) : LeapHref(href) {
}
