/*
 * Declares a device-status source with two calls keyed by the same DeviceStatusDeviceHeardUrl.
 * subscription returns a Flow of heard-device models without suspending. subscribe suspends and
 * reports its outcome as a Result wrapping a response with no body and a Unit payload.
 */
package com.dradalor.unifiedbackend.leap.common.leapdatasource

import com.dradalor.unifiedbackend.leap.common.response.LeapResponse
import com.dradalor.unifiedbackend.leap.common.response.body.LeapNoResponseBody
import com.dradalor.unifiedbackend.leap.common.url.DeviceStatusDeviceHeardUrl
import com.dradalor.unifiedbackend.leap.devicestatus.model.LeapDeviceStatusDeviceHeardModel

import kotlinx.coroutines.flow.Flow

/**
 * Interface for Device Status API data source
 */
public interface IDeviceStatusDataSource {
    public fun subscription(url: DeviceStatusDeviceHeardUrl): Flow<LeapDeviceStatusDeviceHeardModel>
    public suspend fun subscribe(url: DeviceStatusDeviceHeardUrl): Result<LeapResponse<LeapNoResponseBody, Unit>>
}
