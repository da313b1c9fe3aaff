/*
 * Holds a fan-speed load controller's serializable settings; the configuration resource is
 * required, while the fan-speed count and support flag default to null.
 */
package com.dradalor.leap.zone.loadcontroller

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.FanSpeedConfigurationHref
import kotlinx.serialization.Serializable

@Serializable
data class FanSpeedLoadControllerProperties(
    val FanSpeedConfiguration: LeapResource<FanSpeedConfigurationHref>,
    val TotalFanSpeeds: Int? = null,
    val FanSpeedConfigurationSupported: Boolean? = null
): ILoadControllerProperties
