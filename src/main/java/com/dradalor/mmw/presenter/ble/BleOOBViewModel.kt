package com.dradalor.mmw.presenter.ble

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.bluetoothclaiming.DeviceSelector
import com.dradalor.bluetoothclaiming.DiagnosticFeatureEnum
import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.bluetoothclaiming.command.DeviceDiagnosticCommand
import com.dradalor.bluetoothclaiming.command.LutBleCommand
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.able.AbleDelegate
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.enums.device.DeviceSelectorScreen
import com.dradalor.mmw.common.enums.device.ExitFlow
import com.dradalor.mmw.common.enums.device.OobInstructionsScreen
import com.dradalor.mmw.common.enums.device.OobScreenFlow
import com.dradalor.mmw.discovery.BleNativeDevice
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ble.BleActivationCoordinator
import com.dradalor.mmw.helper.ble.BleAnalyticsHelper
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.unifiedbackend.able.ABLEManager
import com.dradalor.unifiedbackend.able.AbleResult
import com.dradalor.unifiedbackend.able.IAbleConnection
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles BLE OOB Flow
 */
class BleOOBViewModel(
    val activationCoordinator: BleActivationCoordinator,
    deviceSelector: DeviceSelector,
    context: Context? = null
) : BaseBleSelectorScreenViewModel(activationCoordinator, deviceSelector) {
    private var connection: IAbleConnection? = null
    internal var placeIDforAble : String? = null
    private val ableManager: ABLEManager? = context?.let{ABLEManager(AbleDelegate(it))}
    /**
     * toString() is applied to the nullable uid, so a missing context or applicationInfo yields
     * the text "null" rather than a null value.
     */
    private val appUUID: String? = context?.applicationInfo?.uid.toString()
    var showResetConfirmation = true

    /**
     * Provide a BLE OOB ViewModel.
     */
    class BleOOBViewModelFactory(val activationCoordinator: BleActivationCoordinator, val context: Context? = null) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored. This factory always builds a BleOOBViewModel, and the cast is
         * unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return BleOOBViewModel(activationCoordinator, activationCoordinator.deviceSelector, context) as T
        }
    }

    val ableDiagnostics: LiveData<ConsumableEvent<String?>> get() = _ableDiagnostics
    /**
     * Starts with an empty event so observers receive nothing to show on first subscription.
     */
    private val _ableDiagnostics: MutableLiveData<ConsumableEvent<String?>> = MutableLiveData(ConsumableEvent(null))

    // OOB Screen Flow Handling
    @VisibleForTesting
    internal val _oobScreenFlow = MutableLiveData<OobScreenFlow>(OobInstructionsScreen.PlacePhoneStep)

    @Suppress("unused")
    val oobScreenFlow: LiveData<OobScreenFlow> get() = _oobScreenFlow

    private val _showConfirmationEvent = MutableLiveData(ConsumableEvent(false))
    val showConfirmationEvent: LiveData<ConsumableEvent<Boolean>> get() = _showConfirmationEvent

    // Communication error handling
    private val _failedToOOBDevice = MutableLiveData<ConsumableEvent<LutBleDevice>>()
    val failedToOOBDeviceError: LiveData<ConsumableEvent<LutBleDevice>> get() = _failedToOOBDevice

    // Opening URLs event
    private val _openUrlEvent = MutableLiveData<ConsumableEvent<Int>>()
    val openUrlEvent: LiveData<ConsumableEvent<Int>> get() = _openUrlEvent

    init {
        // The selector is reset for the coordinator's current workflow whenever this ViewModel is
        // created.
        deviceSelector.reset(activationCoordinator.currentWorkflow)
    }

    /**
     * Handles deactivation once user confirms it rather than going through this flow.
     */
    private fun oobDevice() {
        val currentDevice = selector.current
        if (currentDevice == null) {
            LutLog.w(LOGGER_TAG, "OOB device called with no current device")
            return
        }

        val lutBleDevice = currentDevice.bleDevice
        // Set device in diagnostic mode.
        lutBleDevice.executeCommand(
            DeviceDiagnosticCommand(
                DiagnosticFeatureEnum.OOB_WITHOUT_AUTHENTICATION,
                callback = object : DeviceDiagnosticCommand.DeviceDiagnosticCommandCallback {
                    // Any result other than COMMAND_SUCCESS is tagged as a BLE communication
                    // failure and reported with the device that failed.
                    override fun onDeviceDiagnosticCommandResult(result: LutBleCommand.CommandResult) {
                        if (result != LutBleCommand.CommandResult.COMMAND_SUCCESS) {
                            LutLog.e(LOGGER_TAG, "OOB command failed.")
                            val analyticsEvent = AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_failed_to_oob))
                            analyticsEvent.addAttribute(
                                AnalyticsConstants.getString(R.string.analytics_attr_reason_for_failure),
                                AnalyticsConstants.getString(R.string.analytics_attr_value_ble_communication_error)
                            )
                            DradalorAnalytics.tagAnalyticEvent(analyticsEvent)

                            // Tell the UI to show the error
                            _failedToOOBDevice.postValue(ConsumableEvent(lutBleDevice))
                            return
                        }

                        // Command succeeded.
                        DradalorAnalytics.tagAnalyticEvent(AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_oob_success)))

                        // Moves on, animated, to the next device only after the device accepted the
                        // command.
                        selector.getNext(true)
                    }
                }
            )
        )
    }

    /**
     * Confirming skips the confirmation check and sends the diagnostic command directly.
     */
    fun onConfirmationDeactivatePressed() = oobDevice()

    fun onConfirmationScreenClear(){
        // Replaces the event so the confirmation is not shown again on re-observation.
        _showConfirmationEvent.value = ConsumableEvent(false)
    }
    fun onDeactivateDevicePressed() {
        // Ignores the press while the selector reports busy.
        if (isBusy) return

        // With the ABLE feature enabled, showResetConfirmation is ignored and oobDevice() is never
        // reached from here.
        if(FeatureEngine.mobileABLEOOB().isEnabled) {
            viewModelScope.launch {
            var ableClusters : List<String>? = null
            // The token and cluster lookup run on an IO thread and this coroutine waits for them
            // to finish. A missing token, place id or manager leaves ableClusters null.
            withContext(Dispatchers.IO) {
                val accessToken = SessionManager.getInstance().session.authStore.accessToken.blockingGet().get()
                    ?: return@withContext
                val placeId = placeIDforAble?: return@withContext
                val ableMan = ableManager?: return@withContext
                ableClusters = ableMan.getDeployedSystemClustersFromPlaceId(accessToken, placeId)
            }
            // A null cluster list posts a failure, but the connection attempt below still runs
            // with an empty cluster id.
            if (ableClusters == null) {
                _ableDiagnostics.value = ConsumableEvent(L10n.ableFailureWithMessage(AbleResult.ErrorCode.GET_DEPLOYED_SYSTEM_CLUSTER.message))
            }

            // The connection attempt and outOfBox() also run on an IO thread.
            withContext(Dispatchers.IO) {
                val currentDevice = selector.current?: return@withContext
                val accessToken = SessionManager.getInstance().session.authStore.accessToken.blockingGet().get()
                    ?: return@withContext
                val ableMan = ableManager?: return@withContext
                val device = BleNativeDevice(currentDevice.bleDevice)
                // An empty cluster list falls back to an empty cluster id
                val clusterID = ableClusters?.firstOrNull()?.replace("deployed_cluster:","") ?: ""
                val phoneName = appUUID ?: ""
                // A null result ends the attempt without posting any diagnostic.
                val connectResult = ableMan.getAbleConnection(device, clusterID, phoneName, accessToken) ?: return@withContext
                when (connectResult) {
                    is AbleResult.Failure -> {
                        _ableDiagnostics.postValue(ConsumableEvent(L10n.ableFailureWithMessage(connectResult.error.message)))
                        return@withContext
                    }
                    is AbleResult.Success -> {
                        // The connection is kept in the field and outlives this call.
                        connection = connectResult.ableConnection
                    }
                    else -> return@withContext
                }

                // Only an explicit true counts as success. False or a null connection posts the
                // failure message.
                if(connection?.outOfBox() == true) {
                    _ableDiagnostics.postValue(ConsumableEvent(L10n.ableOobSuccess()))
                } else {
                    _ableDiagnostics.postValue(ConsumableEvent(L10n.ableOobFailure()))
                }

            }
            }
        } else if (showResetConfirmation) {
            _showConfirmationEvent.value = ConsumableEvent(true)
        } else {
            oobDevice()
        }

    }

    /**
     * Triggered by UI when the next step button is pressed.
     * Will advance the flow to the next screen.
     */
    fun onNextStepPressed() {
        // With no current screen there is nothing to advance.
        val screenFlow = _oobScreenFlow.value ?: return

        when (screenFlow) {
            OobInstructionsScreen.PlacePhoneStep -> {
                // Set UI screen state for next instruction screen
                _oobScreenFlow.value = OobInstructionsScreen.PowerCycleStep
            }
            OobInstructionsScreen.PowerCycleStep -> {
                // Tag analytic event
                BleAnalyticsHelper.tagEvent(R.string.analytics_event_power_cycle_step_end)

                // Set UI screen state for next step in flow
                selector.setAutoSelect(true)
                // getNext returns null when no device is available. Auto-select is turned on first
                // so a found device is picked without user input.
                val deviceWasFound = selector.getNext(false) != null

                _oobScreenFlow.value =
                    if (deviceWasFound) {
                        DeviceSelectorScreen.SelectorScreen
                    } else {
                        // No devices presumably because the phone is not on the devices side yet.
                        DeviceSelectorScreen.SearchingScreen
                    }
            }
            is DeviceSelectorScreen -> throw IllegalStateException()
            ExitFlow -> throw IllegalStateException()
        }
    }

    /**
     * Triggered by UI when the OOB steps button is pressed.
     * Will move the flow to the first screen in the flow.
     */
    fun onOobStepsClicked() {
        _oobScreenFlow.value = OobInstructionsScreen.PlacePhoneStep
    }

    /**
     * Triggered by UI when the back button is pressed.
     * Will go back a step in the flow.
     * Will exit the OOB flow if on the first step.
     */
    fun onPreviousStepPressed() {
        // With no current screen there is nothing to go back from.
        val screenFlow = _oobScreenFlow.value ?: return

        when (screenFlow) {
            OobInstructionsScreen.PlacePhoneStep -> {
                // Exit OOB flow
                _oobScreenFlow.value = ExitFlow
            }
            OobInstructionsScreen.PowerCycleStep -> {
                // Set UI screen state for the first instruction screen
                _oobScreenFlow.value = OobInstructionsScreen.PlacePhoneStep
            }
            is DeviceSelectorScreen -> {
                // Cannot go back on the selector screen
                _oobScreenFlow.value = ExitFlow
            }
            // Going back after the flow has exited is an invalid transition.
            ExitFlow -> throw IllegalStateException()
        }
    }

    /**
     * Triggered by UI when the troubleshoot link is pressed.
     * Will open the OOB troubleshooting URL.
     */
    fun onTroubleshootClicked() {
        _openUrlEvent.value = ConsumableEvent(R.string.oob_troubleshooting_url)
    }
}
