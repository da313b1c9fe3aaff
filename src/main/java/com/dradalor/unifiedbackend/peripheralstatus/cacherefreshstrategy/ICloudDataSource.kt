/*
 * Supplies the thermostats that come from the cloud as HVAC peripherals.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.unifiedbackend.peripheralstatus.HvacPeripheral

interface ICloudDataSource {
    fun getCloudThermostats(): List<HvacPeripheral>
}
