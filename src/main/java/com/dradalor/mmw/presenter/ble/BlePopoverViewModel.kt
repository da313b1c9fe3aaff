/*
 * Runs a Bluetooth popover that finds the physical device behind a logical device and then
 * unclaims it. initiateProcess either selects the device at once or first waits for the user to
 * act on the matching device. selectDevice stores the LutBleDevice that DeviceSelector returns.
 * onUnclaimPressed passes that stored device to BleCommandRepo. Selection must therefore succeed
 * before unclaiming can start; otherwise the state goes straight to UNCLAIM_FAIL. popupState
 * merges the states posted here with outcomes from the repository's LiveData.
 */
package com.dradalor.mmw.presenter.ble

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.dradalor.bluetoothclaiming.BleWorkflow
import com.dradalor.bluetoothclaiming.DeviceSelector
import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.bluetoothclaiming.interfaces.OnBleDeviceSelectedListener
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.BleViewModel
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.helper.ble.BleAnalyticsHelper
import com.dradalor.mmw.repositories.ble.BleCommandRepo
import com.dradalor.unifiedbackend.io.SharedIOManager

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BlePopoverViewModel(
    private val deviceViewModel: BleViewModel.BleLogicalDeviceViewModel,
    private val deviceSelector: DeviceSelector,
    private val commandHandler: BleCommandRepo
) : ViewModel(), LifecycleObserver {

    /**
     * Normal progress is USER_INPUT (touch flow only), SELECTING, SELECTED or SELECTION_FAIL, then
     * UNCLAIMING, then UNCLAIMED or UNCLAIM_FAIL.
     */
    enum class BlePopupState {
        USER_INPUT, SELECTING, SELECTED, SELECTION_FAIL, UNCLAIMING, UNCLAIMED, UNCLAIM_FAIL
    }

    /**
     * Every write uses postValue, so any thread may call these methods. Values posted before the
     * main thread runs can merge, so SELECTING followed quickly by SELECTED may reach observers
     * only as SELECTED.
     */
    @VisibleForTesting
    val popupState = MediatorLiveData<BlePopupState>()
    private val _deviceType = MutableLiveData<DeviceTypeEnum>()
    private val titleText = MutableLiveData<String>()
    private val subtitleText = MutableLiveData<String>()
    private val _systemUnclaimError = MediatorLiveData<AlertDialogDataModel>()


    @VisibleForTesting
    var _deviceSearchSubscription: Disposable? = null

    @VisibleForTesting
    var mCurrentLutBleDevice: LutBleDevice? = null

    val deviceType: LiveData<DeviceTypeEnum>
        get() = _deviceType

    val popoverSubtitleText: LiveData<String>
        get() = subtitleText

    val popoverTitleText: LiveData<String>
        get() = titleText

    val popupStateEvent: LiveData<BlePopupState>
        get() = popupState

    val systemUnclaimError: LiveData<AlertDialogDataModel>
        get() = _systemUnclaimError


    /**
     * Gives a ViewModelProvider the constructor arguments and returns the same type whatever
     * modelClass is asked for.
     */
    class DefaultFactory(
        private var deviceViewModel: BleViewModel.BleLogicalDeviceViewModel,
        private var deviceSelector: DeviceSelector,
        private val repo: BleCommandRepo
    ): ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BlePopoverViewModel(deviceViewModel, deviceSelector, repo) as T
        }
    }

    /**
     * Labels are copied once, so later changes to deviceViewModel do not reach the popover.
     */
    init {
        titleText.value = deviceViewModel.name
        subtitleText.value = deviceViewModel.groupName
        _deviceType.value = deviceViewModel.deviceType

        // Forwards an error only when getOrNull yields a value; emissions without one are ignored.
        _systemUnclaimError.addSource(commandHandler.failedSystemConnectionError) {
            it.getOrNull()?.let { error -> _systemUnclaimError.postValue(error) }
        }

        popupState.addSource(commandHandler.deviceState) {
            it.getOrNull()?.let { state -> popupState.postValue(state) }
        }

        // Every emission maps to UNCLAIM_FAIL, whatever the emitted value is.
        popupState.addSource(commandHandler.failedBleCommandToDeviceError) {
            popupState.postValue(BlePopupState.UNCLAIM_FAIL)
        }
    }

    /**
     * Default arguments plus JvmOverloads let callers, including tests, supply their own scope and
     * dispatcher.
     */
    @JvmOverloads
    fun onUnclaimPressed(
        coroutineScope: CoroutineScope = viewModelScope,
        coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO
    ) {
        // If no device has been selected, or the selection failed, UNCLAIM_FAIL is posted instead
        // of starting an unclaim.
        mCurrentLutBleDevice?.let { device ->
            popupState.postValue(BlePopupState.UNCLAIMING)
            unclaimDevice(device, coroutineScope, coroutineDispatcher)
        } ?: {
            popupState.postValue(BlePopupState.UNCLAIM_FAIL)
        }()

        // Tag an analytics event indicating that the user deactivated a device
        BleAnalyticsHelper.tagEvent(R.string.analytics_event_deactivate_device)
    }

    private fun unclaimDevice(
        bleDevice: LutBleDevice,
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ) {
        // The unclaim outcome comes back through the repository LiveData observed in init, not
        // from this call.
        coroutineScope.launch {
            commandHandler.handleUnclaim(
                bleDevice,
                deviceViewModel.device,
                deviceSelector,
                coroutineScope,
                coroutineDispatcher
            )
        }
    }

    /**
     * Synchronized so that replacing and disposing the search subscription cannot interleave
     * between threads.
     */
    @Synchronized
    @VisibleForTesting
    fun awaitUserInputOnDevice(targetDevice: Device) {
        popupState.postValue(BlePopupState.USER_INPUT)
        // Drops any earlier search, so only one subscription ever listens for devices.
        _deviceSearchSubscription?.dispose()
        // If the observable is null, the subscription stays null and the state remains USER_INPUT.
        _deviceSearchSubscription = deviceSelector.onBleDeviceFoundObservable?.subscribe { device ->
            if (device.serialNumber == targetDevice.serialNumber){
                // Disposing on the first serial match stops further matches from calling
                // selectDevice again.
                _deviceSearchSubscription?.dispose()
                selectDevice(targetDevice)
            }
        }
    }

    fun initiateProcess(workFlow: BleWorkflow = BleWorkflow.TOUCHLESS) {

        // TOUCH is honored only when this feature is satisfied. Example: the feature is
        // unsatisfied and workFlow is TOUCH, so the mode becomes TOUCHLESS and selectDevice runs
        // directly.
        val totalTouch = SharedIOManager.getInstance().system.features.bleTouchBasedActivation.satisfied()

        val _bleActivationMode = if (!totalTouch) BleWorkflow.TOUCHLESS else {
            workFlow
        }

        if (_bleActivationMode == BleWorkflow.TOUCH) {
            awaitUserInputOnDevice(deviceViewModel.device)
        }
        else {
            selectDevice(deviceViewModel.device)
        }
    }

    /**
     * Ends a pending touch-flow search when the ViewModel is destroyed.
     */
    override fun onCleared() {
        _deviceSearchSubscription?.dispose()
    }

    @VisibleForTesting
    fun selectDevice(targetDevice: Device) {
        popupState.postValue(BlePopupState.SELECTING)

        deviceSelector.selectDevice(
            targetDevice.serialNumber,
            object : OnBleDeviceSelectedListener {
                override fun onResponseReceived(device: LutBleDevice?) {
                    // A null device is stored as well, which clears any earlier selection, so a
                    // later unclaim fails.
                    mCurrentLutBleDevice = device
                    if(device == null) {
                        popupState.postValue(BlePopupState.SELECTION_FAIL)
                    }
                    else  {
                        popupState.postValue(BlePopupState.SELECTED)
                    }
                }
            })
    }

    /**
     * Only the selector is told to discard; mCurrentLutBleDevice and any search subscription stay
     * as they are.
     */
    fun userCanceled() {
        deviceSelector.discardCurrent()
    }

}
