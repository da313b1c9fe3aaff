/*
 * Sealed marker shared by DeviceStatusUrl and DeviceStatusBadBatteryQueryUrl, letting callers
 * accept either.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrl

sealed interface IDeviceStatusUrl : LeapUrl
