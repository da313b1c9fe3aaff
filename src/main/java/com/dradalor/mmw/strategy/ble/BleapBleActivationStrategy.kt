/*
 * Supplies BLE activation behaviour for when there is no system connection; the factory picks it
 * when isConnectedToSystem is false. Most hooks give fixed answers: the first screen is the area
 * hierarchy, the workflow is TOUCHLESS with all claiming device sets, and entering or leaving an
 * area does nothing. Zone sections come straight from BleDataHelper without the repository. Claim
 * and unclaim results are handed to the IBleActivationHandler unchanged. Finishing activation
 * offers a sync that navigates to the export screen.
 */
package com.dradalor.mmw.strategy.ble

import android.content.Context
import com.dradalor.bluetoothclaiming.BleClaimingDeviceSet
import com.dradalor.bluetoothclaiming.BleWorkflow
import com.dradalor.bluetoothclaiming.DeviceSelector
import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.BleViewModel
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.helper.ble.BleDataHelper
import com.dradalor.mmw.interfaces.ble.IBleActivationHandler
import com.dradalor.mmw.interfaces.ble.IBleActivationNavigator
import com.dradalor.mmw.interfaces.ble.IBleActivationStrategy
import com.dradalor.mmw.repositories.ble.BleActivationRepo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** A strategy pattern for BluetoothLowEnergyActivation when not connected to a system. */
class BleapBleActivationStrategy : IBleActivationStrategy
{
    override suspend fun enterArea(
        selectedArea: Area,
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ) {}

    // The sync item is chosen whether or not allDevicesActivated is set, since the flag is
    // ignored.
    override fun getActionBarItemToShow(allDevicesActivated: Boolean): Int = R.id.sync

    override fun getFinishActivationAlert(navigator: IBleActivationNavigator): AlertDialogDataModel {
        // The handler paired with lbl_sync navigates to EXPORT_ACTIVATION_SYNC; the cancel label
        // is paired with null.
        return AlertDialogDataModel(
            null,
            R.string.alert_message_finished_activation,
            R.string.lbl_sync,
            { _, _ ->
                navigator.navigateToScreen(IBleActivationNavigator.Screen.EXPORT_ACTIVATION_SYNC)
            },
            R.string.btn_title_cancel,
            null,
        )
    }

    override fun getInitialFragmentToShow(): IBleActivationNavigator.Screen
        = IBleActivationNavigator.Screen.AREA_HIERARCHY

    override fun getStartingWorkflow(): BleWorkflow = BleWorkflow.TOUCHLESS

    // Both inputs are ignored: whatever workflow and device set are passed, the answer is
    // TOUCHLESS with ALL.
    override fun getSupportedAdvertisementData(
        workflowType: BleWorkflow,
        claimingDeviceSet: BleClaimingDeviceSet
    ): Pair<BleWorkflow, BleClaimingDeviceSet> = BleWorkflow.TOUCHLESS to BleClaimingDeviceSet.ALL

    // activationRepo and the dispatcher are unused; the sections are read from the area itself.
    override suspend fun getViewModelsForAreaSelected(
        selectedArea: Area,
        activationRepo: BleActivationRepo,
        coroutineDispatcher: CoroutineDispatcher
    ) = BleDataHelper.getNonEmptyZoneSections(selectedArea)

    override fun getViewModelsForCurrentlySelectedArea(
        selectedArea: Area
    ): MutableList<BleViewModel.BleSectionViewModel> = BleDataHelper.getNonEmptyZoneSections(selectedArea).toMutableList()

    override suspend fun leaveArea(
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ) {}

    // The BLE device and its IPv6 address are not used here; only the Device and selector reach
    // the handler.
    override suspend fun onSuccessfulBleClaim(
        device: Device,
        bleDevice: LutBleDevice,
        ipV6Address: String,
        deviceSelector: DeviceSelector,
        activationHandler: IBleActivationHandler,
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ) = activationHandler.onSuccessfulClaim(device, deviceSelector)

    // context is not passed on; the unclaim goes straight to the handler.
    override suspend fun onSuccessfulBleUnclaim(
        context: Context,
        device: Device,
        deviceSelector: DeviceSelector,
        activationHandler: IBleActivationHandler,
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ) = activationHandler.onSuccessfulUnclaim(device, deviceSelector)

    override fun supportsCCXActivationInfoBanner(): Boolean = false

    override fun supportSystemConnection(): Boolean = false
}
