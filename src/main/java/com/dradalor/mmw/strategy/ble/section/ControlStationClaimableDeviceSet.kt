/*
 * Adapts a ControlStation to IBleClaimableDeviceSet. The set is identified by the station's href,
 * and claimed devices are counted through a stored-data query. It always reports the touch
 * workflow and the wallbox device set.
 */
package com.dradalor.mmw.strategy.ble.section

import com.dradalor.bluetoothclaiming.BleClaimingDeviceSet
import com.dradalor.bluetoothclaiming.BleWorkflow
import com.dradalor.mmw.adapter.viewmodel.BleViewModel
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.helper.ble.BleDataHelper
import com.dradalor.mmw.interfaces.ble.IBleClaimableDeviceSet

class ControlStationClaimableDeviceSet(private val station: ControlStation) : IBleClaimableDeviceSet {
    override fun getUniqueIdentifier() = station.href

    /**
     * Loads the full claimed-device list on every call and returns only its size; nothing is
     * cached between calls.
     */
    override fun getNumClaimedDevices() = Device.loadAllClaimedPegasusAndRFDevices(station).size

    override fun getWorkflowType() = BleWorkflow.TOUCH

    override fun getClaimingDeviceSet() = BleClaimingDeviceSet.WALLBOX

    override fun getViewType(selectingType: DeviceTypeEnum?): BleViewModel.BleSectionViewType {
        return BleDataHelper.getBleSectionViewType(station.devices, selectingType)
    }
}
