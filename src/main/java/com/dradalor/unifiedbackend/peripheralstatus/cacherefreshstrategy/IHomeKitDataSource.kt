/*
 * Supplies HomeKit fans as peripherals through a suspending call.
 */
package com.dradalor.unifiedbackend.peripheralstatus.cacherefreshstrategy

import com.dradalor.unifiedbackend.peripheralstatus.Peripheral

interface IHomeKitDataSource {
    suspend fun getHomeKitFans(): List<Peripheral>
}
