/*
 * Describes a group of devices claimable over BLE: its identifier (possibly null), claiming set,
 * workflow, claimed count and section view type.
 */
package com.dradalor.mmw.interfaces.ble

import com.dradalor.bluetoothclaiming.BleClaimingDeviceSet
import com.dradalor.bluetoothclaiming.BleWorkflow
import com.dradalor.mmw.adapter.viewmodel.BleViewModel
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum

interface IBleClaimableDeviceSet {
    fun getUniqueIdentifier() : String?
    fun getClaimingDeviceSet() : BleClaimingDeviceSet
    fun getViewType(selectingType: DeviceTypeEnum?) : BleViewModel.BleSectionViewType
    fun getNumClaimedDevices() : Int
    fun getWorkflowType() : BleWorkflow
}
