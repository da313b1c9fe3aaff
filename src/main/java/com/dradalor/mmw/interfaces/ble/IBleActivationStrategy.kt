/*
 * Defines a pluggable strategy for the BLE activation flow. It sets which screen opens first and
 * which workflow starts, builds the section view models that list an area's devices, and handles
 * claim, unclaim and area entry or exit. Claim and unclaim results go to the supplied
 * IBleActivationHandler, and the finish alert gets an IBleActivationNavigator to move on with. The
 * coroutine scope and dispatcher are passed in with each suspending call.
 */
package com.dradalor.mmw.interfaces.ble

import android.content.Context
import com.dradalor.bluetoothclaiming.BleClaimingDeviceSet
import com.dradalor.bluetoothclaiming.BleWorkflow
import com.dradalor.bluetoothclaiming.DeviceSelector
import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.mmw.adapter.viewmodel.BleViewModel
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.repositories.ble.BleActivationRepo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

interface IBleActivationStrategy {
    fun getInitialFragmentToShow() : IBleActivationNavigator.Screen

    fun getViewModelsForCurrentlySelectedArea(selectedArea: Area) : List<BleViewModel.BleSectionViewModel>
    /**
     * Suspending variant that may load through BleActivationRepo. The dispatcher defaults to
     * Dispatchers.IO, and Kotlin lets overrides inherit this default but not redeclare it.
     */
    suspend fun getViewModelsForAreaSelected(selectedArea: Area, activationRepo: BleActivationRepo, coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO) : List<BleViewModel.BleSectionViewModel>
    /**
     * Takes the activationHandler so the strategy can report the processed claim back through
     * IBleActivationHandler, together with the device's IPv6 address and selector.
     */
    suspend fun onSuccessfulBleClaim(device: Device,
                                     bleDevice: LutBleDevice,
                                     ipV6Address: String,
                                     deviceSelector: DeviceSelector,
                                     activationHandler: IBleActivationHandler,
                                     coroutineScope: CoroutineScope,
                                     coroutineDispatcher: CoroutineDispatcher)
    suspend fun onSuccessfulBleUnclaim(context: Context,
                                       device: Device,
                                       deviceSelector: DeviceSelector,
                                       activationHandler: IBleActivationHandler,
                                       coroutineScope: CoroutineScope,
                                       coroutineDispatcher: CoroutineDispatcher)
    /**
     * enterArea takes the area being entered, while leaveArea takes none, so the strategy decides
     * which area is being left.
     */
    suspend fun enterArea(selectedArea: Area, coroutineScope: CoroutineScope, coroutineDispatcher: CoroutineDispatcher)
    suspend fun leaveArea(coroutineScope: CoroutineScope, coroutineDispatcher: CoroutineDispatcher)

    fun supportSystemConnection() : Boolean
    fun supportsCCXActivationInfoBanner() : Boolean

    /**
     * Takes the requested workflow and device set and returns the pair this strategy supports,
     * which may differ from the input.
     */
    fun getSupportedAdvertisementData(workflowType: BleWorkflow, claimingDeviceSet: BleClaimingDeviceSet) : Pair<BleWorkflow, BleClaimingDeviceSet>

    /**
     * Returns an Int chosen from whether every device is activated, so each strategy can pick its
     * own action bar item.
     */
    fun getActionBarItemToShow(allDevicesActivated: Boolean) : Int
    fun getFinishActivationAlert(navigator: IBleActivationNavigator) : AlertDialogDataModel
    fun getStartingWorkflow() : BleWorkflow
}
