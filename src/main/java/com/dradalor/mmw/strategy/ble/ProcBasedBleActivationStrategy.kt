/*
 * Implements the processor-based BLE activation strategy, covering both screen choices and device
 * claiming. Screen choices (action bar item, first screen, finish alert, starting workflow,
 * advertisement filter) are read from local feature flags. Area section view models are built
 * after downloading data for leaf areas. Claiming and unclaiming wrap BleDeviceRetryHelper around
 * address or unaddress callables inside RetryableAlertAction, whose throwingBlock, onSuccess,
 * onCancel and onFail lambdas report back through IBleActivationHandler. A claim that fails with
 * SerialNumberAlreadyActivated can go through reclaimDevice, which unaddresses the device holding
 * that serial number and then calls onSuccessfulBleClaim again.
 */
package com.dradalor.mmw.strategy.ble

import android.content.Context
import android.content.DialogInterface

import androidx.annotation.VisibleForTesting

import com.dradalor.bluetoothclaiming.BleClaimingDeviceSet
import com.dradalor.bluetoothclaiming.BleWorkflow
import com.dradalor.bluetoothclaiming.DeviceSelector
import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.BleViewModel
import com.dradalor.mmw.business.callables.AddressDeviceCallable
import com.dradalor.mmw.business.callables.DeviceReadCallable
import com.dradalor.mmw.business.callables.UnaddressDeviceCallable
import com.dradalor.mmw.business.manager.AutomaticProgrammingManager
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.business.request.creator.keypad.DeviceRequestCreator
import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.mmw.common.enums.ExceptionTypeNameEnum
import com.dradalor.mmw.communication.model.LeapExceptionModel
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.DeviceHelper
import com.dradalor.mmw.helper.RetryableAlertAction
import com.dradalor.mmw.helper.ble.BleActivationCoordinator
import com.dradalor.mmw.helper.ble.BleDataHelper
import com.dradalor.mmw.helper.ble.BleDeviceRetryHelper
import com.dradalor.mmw.interfaces.ble.IBleActivationHandler
import com.dradalor.mmw.interfaces.ble.IBleActivationNavigator
import com.dradalor.mmw.interfaces.ble.IBleActivationStrategy
import com.dradalor.mmw.repositories.ble.BleActivationRepo
import com.dradalor.unifiedbackend.feature.LocalFeatures
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.utility.sortNaturally

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The context is passed to every address, unaddress and read callable and to the coordinator. The
 * coordinator is used only while activation V2 is disabled.
 */
class ProcBasedBleActivationStrategy(
    internal val context: Context,
    private val activationCoordinator: BleActivationCoordinator
) : IBleActivationStrategy {

    /**
     * The features object is fetched from the SharedIOManager singleton once, when the strategy is
     * built. Each check calls satisfied() at the moment it is asked, so a check gets the flag's
     * current answer rather than a value cached at construction.
     */
    private val features: LocalFeatures = SharedIOManager.getInstance().system.features

    /**
     * This strategy always reports system-connection support, with no feature check.
     */
    override fun supportSystemConnection(): Boolean {
        return true
    }

    /**
     * Besides answering the interface, this is also the first condition of the finish-alert
     * message choice.
     */
    override fun supportsCCXActivationInfoBanner(): Boolean {
        return features.ccxActivationExitBanner.satisfied()
    }

    /**
     * Only getFinishActivationAlert uses this, and only when the CCX banner branch did not match.
     */
    private fun supportsSyncWithoutTransfer() =
        features.syncWithoutTransfer.satisfied()

    override suspend fun enterArea(
        selectedArea: Area,
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ) {
        // With activation V2 enabled, entering an area does nothing here; leaveArea follows the
        // same rule, so enter and exit stay paired.
        if (!FeatureEngine.activationV2().isEnabled) {
            activationCoordinator.enterArea(
                context,
                selectedArea,
                coroutineScope,
                coroutineDispatcher
            )
        }
    }

    /**
     * The done item is shown only once every device is activated; otherwise the user is offered
     * the exit-activation item.
     */
    override fun getActionBarItemToShow(allDevicesActivated: Boolean) =
        if (allDevicesActivated) {
            R.id.mi_done
        } else {
            R.id.mi_exit_activation
        }

    override fun getFinishActivationAlert(navigator: IBleActivationNavigator): AlertDialogDataModel {
        // The branches are checked in order. The auto-transfer message needs both the banner flag
        // and the manager's shouldShowProcCCXExitBanner. For example, banner flag on, manager
        // false and sync-without-transfer on gives alert_message_sync_without_transfer; all three
        // off gives sync_and_transfer.
        val messageResId = when {
            supportsCCXActivationInfoBanner() && AutomaticProgrammingManager.getInstance()
                .shouldShowProcCCXExitBanner() -> {
                R.string.alert_message_auto_transfer
            }
            supportsSyncWithoutTransfer() -> {
                R.string.alert_message_sync_without_transfer
            }
            else -> {
                R.string.alert_message_sync_and_transfer
            }
        }

        // Whatever message is chosen, the single OK button always navigates to the HOME screen.
        return AlertDialogDataModel(
            R.string.alert_title_almost_there,
            messageResId,
            R.string.btn_title_ok,
            DialogInterface.OnClickListener { _, _ ->
                navigator.navigateToScreen(IBleActivationNavigator.Screen.HOME)
            }
        )
    }

    /**
     * Processor-based activation always starts on the load-system screen.
     */
    override fun getInitialFragmentToShow(): IBleActivationNavigator.Screen {
        return IBleActivationNavigator.Screen.LOAD_SYSTEM
    }

    /**
     * Touch activation starts only when the touch flag is satisfied; otherwise the workflow starts
     * touchless.
     */
    override fun getStartingWorkflow(): BleWorkflow {
        val isTouchBasedActivationEnabled = features.bleTouchBasedActivation.satisfied()
        return if (isTouchBasedActivationEnabled) {
            BleWorkflow.TOUCH
        } else {
            BleWorkflow.TOUCHLESS
        }
    }

    override fun getSupportedAdvertisementData(
        workflowType: BleWorkflow,
        claimingDeviceSet: BleClaimingDeviceSet
    ): Pair<BleWorkflow, BleClaimingDeviceSet> {
        // Touch-based activation is enabled
        return if (features.bleTouchBasedActivation.satisfied()) {
            // With touch enabled, the caller's workflow and device set pass through unchanged.
            // With it disabled, the arguments are ignored and TOUCHLESS with ALL is always
            // returned.
            workflowType to claimingDeviceSet
        } else {
            // Touch-based activation is disabled.
            BleWorkflow.TOUCHLESS to BleClaimingDeviceSet.ALL
        }
    }

    /**
     * Get viewModels for the selected area
     * @param selectedArea - selected area
     * @param activationRepo - repo object
     * @param coroutineDispatcher - coroutine dispatcher
     * @return list of BleSectionViewModel
     */
    override suspend fun getViewModelsForAreaSelected(
        selectedArea: Area,
        activationRepo: BleActivationRepo,
        coroutineDispatcher: CoroutineDispatcher
    ): List<BleViewModel.BleSectionViewModel> {

        // does this area have any non-processor devices in it?
        val shouldShowViewModelList =
            selectedArea.devices.any { device -> !DeviceHelper.isProcessorDevice(device.deviceType) }
        // if true -> download the area data and transform it to a view model list
        if (shouldShowViewModelList) {
            // Only leaf areas download data first; a non-leaf area with non-processor devices goes
            // straight to building sections. An area whose devices are all processors, or that has
            // no devices, gets an empty list, because any() on an empty collection is false.
            if (selectedArea.isLeaf) {
                // Wall-clock start time, used only for the latency debug log after a successful
                // download.
                val downloadingStartTime = System.currentTimeMillis()
                // On failure the error is logged and rethrown, so the latency log and view model
                // building are skipped and the caller receives the original exception.
                try {
                    activationRepo.downloadDataForLeafArea(selectedArea, coroutineDispatcher)
                } catch (e: Exception) {
                    LutLog.e(
                        LOGGER_TAG,
                        "Problem Downloading data to activate devices in area ${selectedArea.name}"
                    )
                    // Intentionally rethrowing the error thrown from the download call.
                    throw e
                }
                val now = System.currentTimeMillis()
                // Latency is the difference of two millisecond readings; a start of 1000 and an
                // end of 1350 logs 350 ms.
                val downloadDataLatency = now - downloadingStartTime
                LutLog.d(
                    LOGGER_TAG,
                    "Downloading data to activate devices in area ${selectedArea.name} took $downloadDataLatency ms"
                )
            }

            // The same builder serves callers that already hold the area's data and need no
            // download.
            return getViewModelsForCurrentlySelectedArea(selectedArea)
        }

        // if false -> we don't need to show the activate devices button
        return emptyList()
    }

    // create view models for currently selected area.
    override fun getViewModelsForCurrentlySelectedArea(selectedArea: Area): List<BleViewModel.BleSectionViewModel> {
        // Zone sections and control-station sections come from separate helpers; both helper names
        // say empty sections are left out.
        val zoneSectionViewModels = BleDataHelper.getNonEmptyZoneSections(selectedArea)
        val mlcSectionViewModels = BleDataHelper.getNonEmptyControlStationSections(selectedArea)
        val listToSort =
            zoneSectionViewModels + mlcSectionViewModels

        // Zones and control stations are sorted together by name, so they interleave rather than
        // zones coming first.
        return listToSort.sortNaturally { it.name }
    }

    /**
     * Returns true only for a LeapExceptionModel whose errorCode names
     * SerialNumberAlreadyActivated. Enum valueOf throws IllegalArgumentException when the
     * errorCode matches no constant name, and that exception leaves this check instead of giving
     * false.
     */
    @VisibleForTesting
    fun isDeviceSerialNumberAlreadyActivated(exception: Exception): Boolean =
        exception is LeapExceptionModel && ExceptionTypeNameEnum.valueOf(exception.errorCode) == ExceptionTypeNameEnum.SerialNumberAlreadyActivated

    override suspend fun leaveArea(
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ) {
        // Mirrors enterArea: with activation V2 enabled, leaving an area does nothing here.
        if (!FeatureEngine.activationV2().isEnabled) {
            activationCoordinator.exitArea(context, coroutineScope, coroutineDispatcher)
        }
    }

    override suspend fun onSuccessfulBleClaim(
        device: Device,
        bleDevice: LutBleDevice,
        ipV6Address: String,
        deviceSelector: DeviceSelector,
        activationHandler: IBleActivationHandler,
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ) {
        // The device must have an href, and the BLE serial number must parse as a Long, or this
        // throws before any retry alert is set up.
        val deviceHref = device.href!!
        val serialNumber = bleDevice.serialNumber.toLong()
        // The BLE device class is converted to an unsigned int for the address call.
        val deviceClass = bleDevice.deviceClass.toInt().toUInt()
        val addressDeviceCallable = AddressDeviceCallable(
            context,
            deviceHref,
            serialNumber,
            ipV6Address,
            deviceClass
        )

        // The helper is built once per claim attempt, so every retry reuses the same callable and
        // its serial number, address and class.
        val addressRetryHelper = BleDeviceRetryHelper(
            this,
            addressDeviceCallable
        )

        // Each try shows the claiming spinner and addresses the device against its own area.
        // Cancel hands off to onCancelClaim. On failure the spinner is hidden and, only for an
        // already-activated serial, a reclaim alert is emitted. The lambda returns that same
        // boolean to RetryableAlertAction.
        val retryableAction = RetryableAlertAction<Unit>(
            throwingBlock = { // the retryable action
                activationHandler.emitLoading(LoadingEvent.ShowLoading(R.string.claiming_in_progress))

                val area = device.area!!
                addressRetryHelper.tryCall(area, coroutineScope, coroutineDispatcher)
            },
            alerter = activationHandler,
            retryAlert = AlertDialogDataModel(
                messageId = R.string.alert_message_unable_to_activate_device,
                positiveTitleId = R.string.btn_title_retry,
                negativeTitleId = R.string.btn_title_cancel
            ),
            onSuccess = {
                activationHandler.emitLoading(LoadingEvent.HideLoading)
                activationHandler.onSuccessfulClaim(device, deviceSelector)
            },
            onCancel = { // called when the user cancels the retry alert
                onCancelClaim(
                    device,
                    bleDevice,
                    deviceSelector,
                    activationHandler,
                    coroutineScope,
                    coroutineDispatcher
                )
            },
            onFail = {
                activationHandler.emitLoading(LoadingEvent.HideLoading)

                val isDeviceAlreadyActivated: Boolean = isDeviceSerialNumberAlreadyActivated(it)

                if (isDeviceAlreadyActivated) {
                    // Display reclaim device alert.
                    val deviceAlreadyClaimedAlert = AlertDialogDataModel(
                        messageId = R.string.alert_message_device_already_assigned,
                        positiveTitleId = R.string.btn_title_yes,
                        positiveAction = DialogInterface.OnClickListener { _, _ ->
                            reclaimDevice(
                                device = device,
                                bleDevice = bleDevice,
                                ipV6Address = ipV6Address,
                                deviceSelector = deviceSelector,
                                activationHandler = activationHandler,
                                coroutineScope = coroutineScope,
                                coroutineDispatcher = coroutineDispatcher
                            )
                        },
                        negativeTitleId = R.string.btn_title_no,
                        negativeAction = DialogInterface.OnClickListener { _, _ ->
                            onCancelClaim(
                                device,
                                bleDevice,
                                deviceSelector,
                                activationHandler,
                                coroutineScope,
                                coroutineDispatcher
                            )
                        }
                    )
                    // Yes starts reclaimDevice with the original claim arguments; No goes through
                    // onCancelClaim, as cancelling the retry alert does.
                    activationHandler.emitAlert(deviceAlreadyClaimedAlert)
                }

                isDeviceAlreadyActivated
            }
        )

        // The claim starts only here; everything above just builds the action.
        retryableAction.trigger()
    }

    override suspend fun onSuccessfulBleUnclaim(
        context: Context,
        device: Device,
        deviceSelector: DeviceSelector,
        activationHandler: IBleActivationHandler,
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ) {
        // Unaddresses by the device's own href, so the device must already have one.
        val unaddressDeviceCallable =
            UnaddressDeviceCallable(context, device.href!!, true)
        val unaddressRetryHelper =
            BleDeviceRetryHelper(this, unaddressDeviceCallable)

        // No onFail is given here. Even when the user cancels the retry, the OK button of the
        // follow-up alert still calls onSuccessfulUnclaim, so the device list treats the device as
        // unclaimed either way.
        val retryableAction = RetryableAlertAction<Unit>(
            throwingBlock = {
                val area = device.area!!
                unaddressRetryHelper.tryCall(area, coroutineScope, coroutineDispatcher)
            },
            alerter = activationHandler,
            retryAlert = AlertDialogDataModel(
                messageId = R.string.alert_message_unable_to_deactivate_device,
                positiveTitleId = R.string.btn_title_retry,
                negativeTitleId = R.string.btn_title_cancel
            ),
            onSuccess = { activationHandler.onSuccessfulUnclaim(device, deviceSelector) },
            onCancel = {
                val alert = AlertDialogDataModel(
                    messageId = R.string.never_use_this_reset_string_because_errors_should_provide_useful_information,
                    positiveTitleId = R.string.btn_title_ok,
                    positiveAction = DialogInterface.OnClickListener { _, _ ->
                        activationHandler.onSuccessfulUnclaim(device, deviceSelector)
                    }
                )
                activationHandler.emitAlert(alert)
            }
        )

        // Runs the unaddress attempt built above.
        retryableAction.trigger()
    }

    /**
     * This will be called if someone tries to claim a device that's already been claimed.
     * This function will do 3 actions :
     * 1. Unclaim this found device first.
     * 2. Then this function will call the original retry action (claim the device with original bledevice serial number
     * and ipv6)
     * 3. If the unclaim is successful, this will change the device selection in device list so it does not continue
     * to reflect that the device was activated.
     */
    @VisibleForTesting
    fun reclaimDevice(
        device: Device,
        bleDevice: LutBleDevice,
        ipV6Address: String,
        deviceSelector: DeviceSelector,
        activationHandler: IBleActivationHandler,
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ): Job = coroutineScope.launch(coroutineDispatcher) {
        // created on the first attempt and reused on retries
        var bleRetryHelper: BleDeviceRetryHelper? = null
        // The lookup runs again on every attempt, and singleOrNull gives null for zero or several
        // matches, either of which is thrown as a NullPointerException naming the serial. The
        // unaddress helper is created only on the first attempt, so later retries unaddress the
        // href found first, even if the lookup then returns another device.
        val retryActionWithError = RetryableAlertAction<Device>(throwingBlock = {
            activationHandler.emitLoading(LoadingEvent.ShowLoading(R.string.claiming_in_progress))

            // search for the device based upon it's serial number
            val deviceToBeUnclaimed = DeviceReadCallable(
                context,
                DeviceRequestCreator.getDeviceFromSerialNumberQuery(bleDevice.serialNumber.toLong()),
                null,
                10000 /* custom timeout */
            ).call().singleOrNull() // this should only return one device
                ?: throw NullPointerException("Device with serial-number=${bleDevice.serialNumber} not found!")

            // create an unaddress device retry helper to attempt to unclaim the found device
            if (bleRetryHelper == null) {
                // The unaddress callable is built from the href of the device found by serial, not
                // from the device being claimed.
                val unaddressDeviceCallable = UnaddressDeviceCallable(
                    context,
                    deviceToBeUnclaimed.href!!,
                    true
                )
                // The helper captures this strategy instance, so the qualified this is needed
                // inside the lambda.
                bleRetryHelper = BleDeviceRetryHelper(
                    this@ProcBasedBleActivationStrategy,
                    unaddressDeviceCallable
                )
            }
            bleRetryHelper!!.tryCall(device.area!!, coroutineScope, coroutineDispatcher)
            deviceToBeUnclaimed // return the found device
        }, alerter = activationHandler, retryAlert = AlertDialogDataModel(
            messageId = R.string.never_use_this_retry_string_because_errors_should_provide_useful_information,
            positiveTitleId = R.string.btn_title_retry,
            negativeTitleId = R.string.btn_title_cancel
        ), onSuccess = { foundDevice: Device ->
            // if the unclaim was successful, finish claiming what was originally attempted
            activationHandler.emitLoading(LoadingEvent.HideLoading)

            coroutineScope.launch(coroutineDispatcher) {
                // The found device is reported as unclaimed before the new claim runs, so the list
                // no longer shows it as activated while the claim is retried.
                activationHandler.onSuccessfulUnclaim(
                    unclaimedDevice = foundDevice,
                    selector = deviceSelector
                )
                // Calling onSuccessfulBleClaim runs a fresh address attempt with the original
                // serial and IPv6 address. If that fails again with an already-activated serial,
                // the reclaim alert is shown again.
                onSuccessfulBleClaim(
                    device,
                    bleDevice,
                    ipV6Address,
                    deviceSelector,
                    activationHandler,
                    coroutineScope,
                    coroutineDispatcher
                )
            }

        }, onCancel = {
            activationHandler.emitAlert(
                AlertDialogDataModel(
                    messageId = R.string.never_use_this_reset_string_because_errors_should_provide_useful_information,
                    positiveTitleId = R.string.btn_title_ok,
                    positiveAction = DialogInterface.OnClickListener { _, _ ->
                        activationHandler.onSuccessfulUnclaim(
                            unclaimedDevice = device,
                            selector = deviceSelector
                        )
                    }
                )
            )
        }, onFail = {
            activationHandler.emitLoading(LoadingEvent.HideLoading)
            false
        })
        // Triggering inside the launched coroutine lets reclaimDevice return its Job at once,
        // which is what lets the non-suspending dialog listener call it.
        retryActionWithError.trigger()
    }

    /**
     * Called when the user cancels the BLE claim of a device.
     */
    internal fun onCancelClaim(
        device: Device,
        bleDevice: LutBleDevice,
        deviceSelector: DeviceSelector,
        activationHandler: IBleActivationHandler,
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ) {
        // onClaimCancelled runs in a new coroutine, so this can be called from dialog listeners
        // and non-suspending callbacks.
        coroutineScope.launch(coroutineDispatcher) {
            activationHandler.onClaimCancelled(device, bleDevice, deviceSelector)
        }
    }
}
