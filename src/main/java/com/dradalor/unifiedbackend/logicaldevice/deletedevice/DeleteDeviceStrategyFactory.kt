/*
 * Chooses a delete strategy per device. A device with an associated control station gets a
 * DeleteControlStationDeviceStrategy built from that station's href and both repositories. Any
 * other device gets the no-op strategy, whose delete always fails.
 */
package com.dradalor.unifiedbackend.logicaldevice.deletedevice

import com.dradalor.leap.common.model.DeviceModel

class DeleteDeviceStrategyFactory(
    private val deviceRepo: IDeleteDeviceRepo,
    private val controlStationRepo: IDeleteControlStationRepo
) : IDeleteDeviceStrategyFactory {
    override fun create(device: DeviceModel.Device): IDeleteDeviceStrategy {
        val associatedControlStation = device.associatedControlStation
        return if (associatedControlStation != null)
            DeleteControlStationDeviceStrategy(
                associatedControlStation.href,
                deviceRepo,
                controlStationRepo
            )
        else
            DeleteDeviceNoOpStrategy()
    }
}
