/*
 * Adapts a Zone to IBleClaimableDeviceSet for the touchless claiming workflow. Its identity comes
 * from the zone's href, and the claimed count comes from a fresh load on each call. The device set
 * to claim is chosen from the zone's control type: tunable, dimmed and switched types map to
 * lamps, shade and tilt types map to shades, and anything else maps to all devices.
 */
package com.dradalor.mmw.strategy.ble.section

import com.dradalor.bluetoothclaiming.BleClaimingDeviceSet
import com.dradalor.bluetoothclaiming.BleWorkflow
import com.dradalor.mmw.adapter.viewmodel.BleViewModel
import com.dradalor.mmw.common.enums.ZoneControlTypeEnum
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.helper.ble.BleDataHelper
import com.dradalor.mmw.interfaces.ble.IBleClaimableDeviceSet

class ZoneClaimableDeviceSet(private val zone: Zone) : IBleClaimableDeviceSet {
    // Resolved once from the zone's control type at construction
    private val claimingDeviceSet: BleClaimingDeviceSet = getBleClaimingDeviceSet()

    override fun getUniqueIdentifier() = zone.href

    override fun getNumClaimedDevices() = Device.loadAllClaimedPegasusAndRFDevices(zone).size

    override fun getWorkflowType() = BleWorkflow.TOUCHLESS

    override fun getClaimingDeviceSet(): BleClaimingDeviceSet = claimingDeviceSet

    private fun getBleClaimingDeviceSet(): BleClaimingDeviceSet {
        // Any value not listed below, whatever safeValueOf returns for it, falls through to ALL,
        // so an unfamiliar control type widens the claim to every device.
        when (ZoneControlTypeEnum.safeValueOf(zone.controlType)) {
            ZoneControlTypeEnum.SpectrumTune,
            ZoneControlTypeEnum.ColorTune,
            ZoneControlTypeEnum.WhiteTune,
            ZoneControlTypeEnum.Dimmed,
            ZoneControlTypeEnum.Switched -> return BleClaimingDeviceSet.LAMPS

            // For example, a zone whose control type parses to Tilt yields SHADES.
            ZoneControlTypeEnum.Shade,
            ZoneControlTypeEnum.ShadeWithTilt,
            ZoneControlTypeEnum.ShadeWithTiltWhenClosed,
            ZoneControlTypeEnum.Tilt -> return BleClaimingDeviceSet.SHADES
            else -> return BleClaimingDeviceSet.ALL
        }
    }

    override fun getViewType(selectingType: DeviceTypeEnum?): BleViewModel.BleSectionViewType {
        return BleDataHelper.getBleSectionViewType(zone.devices, selectingType)
    }
}
