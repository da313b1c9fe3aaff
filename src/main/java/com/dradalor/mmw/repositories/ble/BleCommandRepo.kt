/*
 * Sends BLE claim and unclaim commands to a physical device, turns their callback results into
 * suspending calls, and reports outcomes to observers as one-shot ConsumableEvents on LiveData.
 * handleClaim and handleUnclaim are the entry points. Each checks the stored device data, awaits
 * the BLE command, and only on COMMAND_SUCCESS hands off to the injected activation strategy. The
 * strategy receives activationResultHandler so it can post loading states and alerts and finish
 * the local database changes back through this repo. The claimer GUID is written into device
 * claiming data on claim and used again to erase it on unclaim. Every emission uses postValue, so
 * the BLE and coroutine callbacks may run off the main thread.
 */
package com.dradalor.mmw.repositories.ble

import android.content.Context
import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.bluetoothclaiming.DeviceSelector
import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.bluetoothclaiming.command.BleValueInterpreter
import com.dradalor.bluetoothclaiming.command.ClaimDeviceCommand
import com.dradalor.bluetoothclaiming.command.LutBleCommand
import com.dradalor.bluetoothclaiming.command.UnclaimDeviceCommand
import com.dradalor.leaplib.leapenum.LeapDeviceAddressedStateEnum
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.LoadingEvent
import com.dradalor.mmw.common.enums.device.DeviceTypeEnum
import com.dradalor.mmw.common.utils.BluetoothClaimingAnalyticsHelper
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.dataModels.AlertDialogDataModel
import com.dradalor.mmw.datastore.dao.generated.Device
import com.dradalor.mmw.datastore.dao.generated.LinkNode
import com.dradalor.mmw.datastore.dao.generated.PegasusLinkProperties
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ble.BleDataHelper
import com.dradalor.mmw.interfaces.ble.IBleActivationHandler
import com.dradalor.mmw.interfaces.ble.IBleActivationStrategy
import com.dradalor.mmw.presenter.ble.BlePopoverViewModel
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.sharedutils.helper.ConsumableEvent
import java.util.UUID
import javax.net.ssl.TrustManagerFactory
import kotlin.coroutines.resume
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The default claimerGuid parses the device support ID with UUID.fromString, which throws
 * IllegalArgumentException if that ID is not in UUID form, so construction fails in that case
 * unless a GUID is passed in.
 */
class BleCommandRepo(
    private val activationStrategy: IBleActivationStrategy,
    private val context: Context,
    private val claimerGuid: UUID = UUID.fromString(CommonUtils.getDeviceSupportID(context))
) {
    /**
     * Posted with the updated Device after the handler records a successful claim or unclaim, so
     * observers can refresh that device.
     */
    private val _deviceToUpdate = MutableLiveData<ConsumableEvent<Device>>()
    val deviceToUpdate: LiveData<ConsumableEvent<Device>>
        get() = _deviceToUpdate

    /**
     * The only state posted here is UNCLAIMED, and only when onSuccessfulUnclaim is called with
     * shouldPostPopupState set to true.
     */
    private val _deviceState = MutableLiveData<ConsumableEvent<BlePopoverViewModel.BlePopupState>>()
    val deviceState: LiveData<ConsumableEvent<BlePopoverViewModel.BlePopupState>>
        get() = _deviceState

    /**
     * Receives the BLE device when claim parameters are missing, when the claim callback reports
     * anything but success, or when unclaim reports COMMAND_FAILURE.
     */
    private val _failedBleCommandToDeviceError = MutableLiveData<ConsumableEvent<LutBleDevice>>()
    val failedBleCommandToDeviceError: LiveData<ConsumableEvent<LutBleDevice>>
        get() = _failedBleCommandToDeviceError

    /**
     * Filled only through the handler's emitAlert, either by the activation strategy or by the
     * cancel-rollback path below.
     */
    private val _failedSystemConnectionError = MutableLiveData<ConsumableEvent<AlertDialogDataModel>>()
    val failedSystemConnectionError: LiveData<ConsumableEvent<AlertDialogDataModel>>
        get() = _failedSystemConnectionError

    /**
     * This repo never posts loading events itself; they arrive only when the activation strategy
     * calls emitLoading on the handler.
     */
    private val _loadingEvent = MutableLiveData<ConsumableEvent<LoadingEvent>>()
    val loadingEvent: LiveData<ConsumableEvent<LoadingEvent>>
        get() = _loadingEvent

    /**
     * The activation strategy calls back into this object after a successful BLE claim or unclaim;
     * tests may replace it to observe those callbacks.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var activationResultHandler: IBleActivationHandler = object : IBleActivationHandler {
        override fun emitLoading(loadingEvent: LoadingEvent) {
            this@BleCommandRepo._loadingEvent.postValue(ConsumableEvent(loadingEvent))
        }

        override fun emitAlert(alertDialogDataModel: AlertDialogDataModel) {
            this@BleCommandRepo._failedSystemConnectionError.postValue(ConsumableEvent(alertDialogDataModel))
        }

        override fun onSuccessfulClaim(
            claimedDevice: Device,
            selector: DeviceSelector
        ) {
            // The state is set before insert() so the persisted row already carries Addressed when
            // observers receive the posted device.
            claimedDevice.addressedState = LeapDeviceAddressedStateEnum.Addressed
            claimedDevice.insert()
            _deviceToUpdate.postValue(ConsumableEvent(claimedDevice))
            // The selector is called only after the device is stored and posted.
            selector.getNext(true)
        }

        override fun onSuccessfulUnclaim(
            unclaimedDevice: Device,
            selector: DeviceSelector,
            shouldPostPopupState: Boolean
        ) {
            // Local claiming data tied to this claimer GUID is erased before the selector saves
            // its current entry and observers are notified.
            DeviceUtils.eraseDeviceClaimingData(unclaimedDevice, claimerGuid)
            selector.saveCurrent()
            // The cancel path passes false here, so rolling back a cancelled claim does not show
            // the UNCLAIMED popup.
            if (shouldPostPopupState) {
                _deviceState.postValue(ConsumableEvent(BlePopoverViewModel.BlePopupState.UNCLAIMED))
            }
            _deviceToUpdate.postValue(ConsumableEvent(unclaimedDevice))
        }


        // Rolls back a claim the user cancelled by unclaiming over BLE. A non-success result is
        // turned into an exception by error(), which lands in the generic catch below. In that
        // case an alert is shown, and its OK action still runs the local unclaim cleanup. Local
        // data is therefore erased in both cases, but on failure only after the user confirms.
        override suspend fun onClaimCancelled(
            deviceTried: Device, bleDevice: LutBleDevice, selector: DeviceSelector
        ) {
            try {
                val result = bleUnclaimDevice(bleDevice, deviceTried)
                if (result != LutBleCommand.CommandResult.COMMAND_SUCCESS) {
                    error("Device ${bleDevice.serialNumber} needs to be manually OOB at this point")
                }
                onSuccessfulUnclaim(deviceTried, selector, false)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(LOGGER_TAG, "unclaiming for cancel failed: ${e.message}")
                emitAlert(
                    AlertDialogDataModel(
                        messageId = R.string.never_use_this_reset_string_because_errors_should_provide_useful_information,
                        positiveTitleId = R.string.btn_title_ok,
                        positiveAction = { _, _ ->
                            onSuccessfulUnclaim(deviceTried, selector, false)
                        }
                    )
                )
            }
        }
    }

    @ExperimentalCoroutinesApi
    suspend fun handleClaim(
        device: Device,
        bleDevice: LutBleDevice,
        wasZoneShortcut: Boolean,
        trustManagerFactory: TrustManagerFactory,
        selector: DeviceSelector,
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ) {
        // The helper returns a pair of link properties (first) and link node (second); if it
        // returns null, the claim stops silently without posting any event.
        val pegasusProperties = BleDataHelper.getPegasusLinkPropertiesAndNode(device) ?: return
        // A device without an href also returns early with no event and no BLE traffic.
        device.href ?: return
        val result = bleClaimDevice(
            device,
            bleDevice,
            pegasusProperties.first,
            pegasusProperties.second,
            wasZoneShortcut,
            trustManagerFactory
        )
        // On any other result nothing more happens here, since bleClaimDevice has already tagged
        // analytics and posted the failure event.
        if (result == LutBleCommand.CommandResult.COMMAND_SUCCESS) {
            // The address handed to the strategy comes from the link node's properties, not from
            // the separate link-properties object.
            val ipV6Address = pegasusProperties.second.pegasusProperties.ipV6Address
            activationStrategy.onSuccessfulBleClaim(
                device,
                bleDevice,
                ipV6Address,
                selector,
                activationResultHandler,
                coroutineScope,
                coroutineDispatcher
            )
        }
    }

    suspend fun handleUnclaim(
        bleDevice: LutBleDevice,
        device: Device,
        deviceSelector: DeviceSelector,
        coroutineScope: CoroutineScope,
        coroutineDispatcher: CoroutineDispatcher
    ) {
        // As in handleClaim, a missing href ends the call silently before any BLE command is sent.
        device.href ?: return
        val result = bleUnclaimDevice(bleDevice, device)

        // Failure reporting happens inside bleUnclaimDevice, and there only for COMMAND_FAILURE;
        // other non-success results return here with no event posted.
        if (result == LutBleCommand.CommandResult.COMMAND_SUCCESS) {
            activationStrategy.onSuccessfulBleUnclaim(
                context,
                device,
                deviceSelector,
                activationResultHandler,
                coroutineScope,
                coroutineDispatcher
            )
        }
    }

    @OptIn(ExperimentalEncodingApi::class)
    @VisibleForTesting
    internal suspend fun bleClaimDevice(
        device: Device,
        bleDevice: LutBleDevice,
        linkNodeLinkProps: PegasusLinkProperties,
        linkNode: LinkNode,
        wasZoneShortcut: Boolean,
        trustManagerFactory: TrustManagerFactory
    ): LutBleCommand.CommandResult {
        val networkMasterKey = linkNodeLinkProps.networkMasterKey
        val panId = linkNodeLinkProps.panId

        // The extended PAN ID is stored as Base64 text. It stays null if the field is absent or
        // fails to decode, and the decode error is logged rather than thrown.
        var extendedPanId: ByteArray? = null
        try {
            extendedPanId =
                linkNodeLinkProps.extendedPanId?.let { Base64.decode(it) }
        } catch (e: Exception) {
            LutLog.e(LOGGER_TAG, "Could not decode extendedPanId", e)
        }

        // If any required network value is missing, the failure is reported and COMMAND_FAILURE is
        // returned without contacting the device.
        if (networkMasterKey == null || panId == null || extendedPanId == null) {
            _failedBleCommandToDeviceError.postValue(ConsumableEvent(bleDevice))
            return LutBleCommand.CommandResult.COMMAND_FAILURE
        }

        // Suspends until the claim command's callback fires, then resumes with that callback's
        // result, so callers see the command's outcome as a return value.
        return suspendCancellableCoroutine<LutBleCommand.CommandResult> {
            bleDevice.executeCommand(
                ClaimDeviceCommand(
                    claimerGuid,
                    networkMasterKey,
                    BleValueInterpreter.asTwoBytes(panId.toLong()),
                    extendedPanId,
                    linkNodeLinkProps.networkName,
                    linkNodeLinkProps.channel.toLong(),
                    trustManagerFactory,
                    FeatureEngine.bleNoValidationActivation().isEnabled,
                    FeatureEngine.ccxNoSelfActivationTimeout().isEnabled,
                    BluetoothClaimingAnalyticsHelper.getInstance(),
                    callback = { result, responseObject, _ ->
                        if (result == LutBleCommand.CommandResult.COMMAND_SUCCESS) {
                            // A claim started from a zone shortcut is tagged under a separate
                            // success event so the two entry routes can be told apart in
                            // analytics.
                            val event = if (wasZoneShortcut) {
                                AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_shortcut_claimed_success))
                            } else {
                                AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_claimed_success))
                            }
                            // A device with no type is reported with the Unknown type's value
                            // instead of omitting the attribute.
                            event.addAttribute(
                                AnalyticsConstants.getString(R.string.analytics_attr_type_of_lamp),
                                device.deviceType?.leapDeviceType
                                    ?: DeviceTypeEnum.Unknown.leapDeviceType
                            )
                            DradalorAnalytics.tagAnalyticEvent(event)
                            DradalorAnalytics.setProfileAttribute(
                                AnalyticsConstants.getString(R.string.analytics_profile_ketra_activation_used),
                                AnalyticsConstants.getString(R.string.analytics_attr_value_true)
                            )

                            // The database update runs inside the callback before resume, so
                            // claiming data is already written when bleClaimDevice returns success
                            // and the strategy runs.
                            successfulBleClaimDBUpdate(
                                device,
                                linkNode,
                                responseObject,
                                bleDevice
                            )
                        } else {
                            // Every non-success result, not only COMMAND_FAILURE, takes this
                            // branch and posts a failure event.
                            LutLog.e(LOGGER_TAG, "Claim command failed $responseObject")

                            val event =
                                AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_failed_to_claim))
                            event.addAttribute(
                                AnalyticsConstants.getString(R.string.analytics_attr_reason_for_failure),
                                AnalyticsConstants.getString(R.string.analytics_attr_value_ble_communication_error)
                            )
                            DradalorAnalytics.tagAnalyticEvent(event)

                            _failedBleCommandToDeviceError.postValue(ConsumableEvent(bleDevice))
                        }

                        it.resume(result)
                    }
                )
            )
        }
    }

    @VisibleForTesting
    internal suspend fun bleUnclaimDevice(
        bleDevice: LutBleDevice,
        device: Device
    ): LutBleCommand.CommandResult {
        Log.d(LOGGER_TAG, "Attempting ble unclaim of device ${bleDevice.serialNumber}")
        // Wraps the unclaim command's callback in a suspension in the same way as the claim,
        // resuming with whatever result the callback reports.
        return suspendCancellableCoroutine<LutBleCommand.CommandResult> {
            val command = UnclaimDeviceCommand(
                object : UnclaimDeviceCommand.UnclaimDeviceCommandCallback {
                    override fun onUnclaimDeviceCommandResult(result: LutBleCommand.CommandResult) {
                        // On success, the analytics event is tagged and the local claiming data is
                        // erased before the coroutine resumes.
                        if (result == LutBleCommand.CommandResult.COMMAND_SUCCESS) {
                            val event =
                                AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_unclaimed_success))
                            event.addAttribute(
                                AnalyticsConstants.getString(R.string.analytics_attr_type_of_lamp),
                                device.deviceType?.leapDeviceType
                                    ?: DeviceTypeEnum.Unknown.leapDeviceType
                            )
                            DradalorAnalytics.tagAnalyticEvent(event)

                            successfulBleUnclaimDBUpdate(device)
                        } else if (result == LutBleCommand.CommandResult.COMMAND_FAILURE) {
                            LutLog.e(this@BleCommandRepo.LOGGER_TAG, "Unable communicate to device to unclaim.")

                            val event =
                                AnalyticEvent(AnalyticsConstants.getString(R.string.analytics_event_failed_to_unclaim))
                            event.addAttribute(
                                AnalyticsConstants.getString(R.string.analytics_attr_reason_for_failure),
                                AnalyticsConstants.getString(R.string.analytics_attr_value_ble_communication_error)
                            )
                            DradalorAnalytics.tagAnalyticEvent(event)

                            _failedBleCommandToDeviceError.postValue(ConsumableEvent(bleDevice))
                        }

                        it.resume(result)
                    }
                })
            // The command is built with its callback first and then executed, all inside the
            // suspend block, so the continuation exists before any result can arrive.
            bleDevice.executeCommand(command)
        }
    }

    @VisibleForTesting
    internal fun successfulBleClaimDBUpdate(
        device: Device,
        linkNode: LinkNode,
        responseObject: ClaimDeviceCommand.ClaimDeviceResponse?,
        bleDevice: LutBleDevice
    ) {
        // Records the claimer GUID, link node, claim response and the BLE device's serial number
        // and class on the device, as a Long and a class respectively.
        DeviceUtils.updateDeviceClaimingData(
            device,
            claimerGuid,
            linkNode,
            responseObject,
            bleDevice.serialNumber.toLong(),
            bleDevice.deviceClass
        )
    }

    @VisibleForTesting
    internal fun successfulBleUnclaimDBUpdate(device: Device) {
        // Removes the claiming data recorded for this claimer GUID.
        DeviceUtils.eraseDeviceClaimingData(device, claimerGuid)
    }

    /**
     * Posts the three given events directly, bypassing the BLE flow, so observers can be exercised
     * in tests.
     */
    fun postDataForTest(
        mockDevice: ConsumableEvent<Device>,
        mockSysErr: ConsumableEvent<AlertDialogDataModel>,
        mockBleErr: ConsumableEvent<LutBleDevice>
    ) {
        this._deviceToUpdate.postValue(mockDevice)
        this._failedSystemConnectionError.postValue(mockSysErr)
        this._failedBleCommandToDeviceError.postValue(mockBleErr)
    }
}
