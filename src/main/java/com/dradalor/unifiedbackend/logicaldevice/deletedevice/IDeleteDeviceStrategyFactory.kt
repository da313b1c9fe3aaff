/*
 * Chooses the IDeleteDeviceStrategy used to delete a given device model.
 */
package com.dradalor.unifiedbackend.logicaldevice.deletedevice

import com.dradalor.leap.common.model.DeviceModel

interface IDeleteDeviceStrategyFactory {
    fun create(device: DeviceModel.Device): IDeleteDeviceStrategy
}
