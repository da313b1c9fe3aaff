/*
 * Declares the callbacks a BLE claiming flow reports into when a device is claimed, unclaimed or
 * its claim is cancelled, and, as an IDialogProducer, can also supply dialogs.
 */
package com.dradalor.mmw.interfaces.ble

import com.dradalor.bluetoothclaiming.DeviceSelector
import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.interfaces.IDialogProducer

interface IBleActivationHandler : IDialogProducer {
    fun onSuccessfulClaim(claimedDevice: Device, selector: DeviceSelector)
    fun onSuccessfulUnclaim(unclaimedDevice: Device, selector: DeviceSelector, shouldPostPopupState: Boolean = true)
    suspend fun onClaimCancelled(deviceTried: Device, bleDevice: LutBleDevice, selector: DeviceSelector)
}
