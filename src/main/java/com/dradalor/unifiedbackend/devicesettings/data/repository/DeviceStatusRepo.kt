/*
 * Reads the bad-battery device status URL through the injected LEAP data source whenever
 * fetchLowBatteryDevices runs in a coroutine.
 */
package com.dradalor.unifiedbackend.devicesettings.data.repository

import com.dradalor.leap.common.leapdatasource.IDeviceLeapDataSource
import com.dradalor.leap.common.url.DeviceStatusUrl
import com.dradalor.leap.common.url.badBattery

class DeviceStatusRepo(
   private val dataSource: IDeviceLeapDataSource
) {
    suspend fun fetchLowBatteryDevices() {
        dataSource.read(DeviceStatusUrl.badBattery())
    }
}
