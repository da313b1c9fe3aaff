/*
 * Contract for adding a device from wrapped input, suspending until done.
 */
package com.dradalor.unifiedbackend.daugo.logic

import com.dradalor.unifiedbackend.adddevice.lag.AddDeviceInputWrapper

interface IAddDeviceLogic {
    suspend fun addDevice(input: AddDeviceInputWrapper)
}
