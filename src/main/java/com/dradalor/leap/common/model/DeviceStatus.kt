/*
 * Holds a device's status: an optional device reference, its availability and its battery status.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.LeapResource
import com.dradalor.leap.common.url.DeviceHref
import com.dradalor.leap.common.url.DeviceHrefSerializer
import com.dradalor.leap.devicestatus.model.Availability
import com.dradalor.leap.devicestatus.model.AvailabilitySafeSerializer
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so payloads that omit any of these keys still decode.
 */
@Serializable
data class DeviceStatus(
  val Device: LeapResource<@Serializable(DeviceHrefSerializer::class) DeviceHref>? = null,
  @Serializable(AvailabilitySafeSerializer::class)
  val Availability: Availability? = null,
  val BatteryStatus: BatteryStatus? = null,
)
