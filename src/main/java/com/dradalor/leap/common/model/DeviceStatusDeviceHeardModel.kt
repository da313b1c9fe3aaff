/*
 * Wraps a required DeviceHeard model, so decoding fails when that key is absent.
 */
package com.dradalor.leap.common.model

import com.dradalor.leap.devicestatus.model.DeviceHeardModel
import kotlinx.serialization.Serializable

@Serializable
data class DeviceStatusDeviceHeardModel(
  val DeviceHeard: DeviceHeardModel,
)
