/*
 * Wraps a fan-speed-configuration href string, and kotlinx.serialization uses
 * FanSpeedConfigurationHrefSerializer for it instead of a generated serializer.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.LeapHref
import kotlinx.serialization.Serializable

@Serializable(with = FanSpeedConfigurationHrefSerializer::class)
data class FanSpeedConfigurationHref(
    @Suppress("PropertyName") val href: String
) :
    LeapHref(href)
