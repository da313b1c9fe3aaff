/*
 * Defines suspending calls that create either a control station with one device or a Lumaris
 * device, each returning an AddDeviceRequestResponse.
 */
package com.dradalor.unifiedbackend.adddevice.data.repository

import com.dradalor.unifiedbackend.adddevice.data.model.AddDeviceDataModel

interface IAddDeviceRepo {
    suspend fun createControlStationWithSingleDevice(addDeviceDataModel: AddDeviceDataModel.ControlStationDevice): AddDeviceRequestResponse
    suspend fun createLumarisDevice(addDeviceDataModel: AddDeviceDataModel.Lumaris): AddDeviceRequestResponse
}
