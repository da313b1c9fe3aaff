/*
 * Declares a single operation that deletes a device, given a name and an area.
 */
package com.dradalor.unifiedbackend.daugo.coordinator

import com.dradalor.unifiedbackend.daugo.datamodel.AreaData
import com.dradalor.unifiedbackend.daugo.datamodel.DaugoDevice

interface IDeviceOperationCoordinator {
    fun delete(device: DaugoDevice, name: String, area: AreaData)
}
