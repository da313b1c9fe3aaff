package com.dradalor.mmw.communicationpreparation

import androidx.annotation.VisibleForTesting
import com.dradalor.bluetoothclaiming.command.BLEClaimingFailureCategory
import com.dradalor.bluetoothclaiming.command.ClaimDeviceCommand
import com.dradalor.bluetoothclaiming.command.ClaimDeviceCommand.ClaimDeviceResponse
import com.dradalor.bluetoothclaiming.command.ClaimDeviceCommandData
import com.dradalor.bluetoothclaiming.command.LutBleCommand.CommandResult
import com.dradalor.bluetoothclaiming.command.UnclaimDeviceCommand
import com.dradalor.leap.common.model.Link
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.business.manager.featuremanager.FeatureEngine
import com.dradalor.mmw.common.toBLEClaimCommandResult
import com.dradalor.mmw.common.utils.BluetoothClaimingAnalyticsHelper
import com.dradalor.mmw.discovery.BleNativeDevice
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.activation.ccx.ClaimResult
import com.dradalor.unifiedbackend.activation.communicationpreparation.strategy.ICommunicationPreparationStrategy
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import java.util.UUID
import javax.net.ssl.TrustManagerFactory
import kotlin.io.encoding.Base64
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeout

/**
 * BLE-based implementation of [ICommunicationPreparationStrategy] for claiming and resetting
 * devices connected over Bluetooth Low Energy (BLE).
 *
 * This class handles the process of claiming a device by executing a [ClaimDeviceCommand]
 * over BLE, and resetting it via an [UnclaimDeviceCommand].
 *
 * @property claimerGuid The GUID assigned to this claimer, used to identify the entity performing the claim.
 * @property trustManagerFactory A factory providing trust managers for verifying device certificates during secure communication.
 */
class BleCommunicationPreparationStrategyImpl(
    private val claimerGuid : UUID,
    private val trustManagerFactory: TrustManagerFactory
) : ICommunicationPreparationStrategy<BleDeviceInfo, Link.CCX> {

    /**
     * Milliseconds, as withTimeout expects them, so a claim may take up to 30 seconds before it is
     * abandoned.
     */
    companion object {
        // Timeout for device claim operation
        @VisibleForTesting
        internal const val CLAIM_DEVICE_OPERATION_TIMEOUT = 30_000L
    }

    /**
     * Prepares the communication with the device by claiming it over BLE.
     *
     * This function sends a [ClaimDeviceCommand] to the device using its native BLE device,
     * encoding Link.CCX credentials such as network master key, PANID, extended PANID, and other
     * configuration properties. It awaits the command result and maps the outcome to a
     * [ClaimResult].
     *
     * @param deviceInfo The BLE device to be claimed.
     * @param linkInfo The [Link.CCX] containing security and network configuration data.
     * @return [ClaimResult] indicating the outcome of the claim operation.
     */
    override suspend fun prepare(
        deviceInfo: BleDeviceInfo,
        linkInfo: Link.CCX
    ): ClaimResult {
        val clearConnectTypeXLinkProperties = linkInfo.ClearConnectTypeXLinkProperties
        // Throws ClassCastException if the device info carries a native device that is not a
        // BleNativeDevice.
        val nativeDevice = deviceInfo.nativeDevice as BleNativeDevice
        val device = nativeDevice.device

        // Bridges the callback-based command into this suspend function. Only the first completion
        // call sets the value; any later call is ignored.
        val deferred = CompletableDeferred<Triple<CommandResult?, ClaimDeviceResponse?, BLEClaimingFailureCategory?>>()

        // The network master key is sent Base64-encoded, while the PAN ID and extended PAN ID go
        // as raw byte arrays. The channel is widened to Long.
        device.executeCommand(
            ClaimDeviceCommand(
                deviceData = ClaimDeviceCommandData(
                    claimerGuid = claimerGuid,
                    base64NetworkMasterKey =
                        Base64.encode(
                            source = clearConnectTypeXLinkProperties.NetworkMasterKey.array
                        ),
                    panId = clearConnectTypeXLinkProperties.PANID.array,
                    base64ExtendedPanId = clearConnectTypeXLinkProperties.ExtendedPANID.array,
                    networkName = clearConnectTypeXLinkProperties.NetworkName,
                    channelId = clearConnectTypeXLinkProperties.Channel.toLong(),
                    trustManagerFactory = trustManagerFactory
                ),
                readAdditionalInfo = false,
                bleNoValidationActivation = FeatureEngine.bleNoValidationActivation().isEnabled,
                ccxNoSelfActivationTimeout = FeatureEngine.ccxNoSelfActivationTimeout().isEnabled,
                analyticsHelper = BluetoothClaimingAnalyticsHelper.getInstance(),
                callback = { commandResult, claimDeviceResponse, bleClaimingFailureCategory ->
                    deferred.complete(
                        Triple(
                            commandResult,
                            claimDeviceResponse,
                            bleClaimingFailureCategory
                        )
                    )
                }
            )
        )

        // If the completion never runs within the timeout, TimeoutCancellationException propagates
        // to the caller instead of being mapped to a ClaimResult.
        val result = withTimeout(CLAIM_DEVICE_OPERATION_TIMEOUT) {
            deferred.await()
        }

        // Only COMMAND_SUCCESS counts as success. A null or any other command result takes the
        // failure branch.
        return if (result.first == CommandResult.COMMAND_SUCCESS) {
            LutLog.i(
                LOGGER_TAG,
                "Device Claimed successfully with serial number ${deviceInfo.serialNumber}"
            )
            ClaimResult.SUCCESS
        } else {
            LutLog.e(
                LOGGER_TAG,
                "Device Claiming failed with serial number ${deviceInfo.serialNumber}"
            )
            // The failure category decides the result here. It may be null, and it is passed
            // through as is.
            result.third.toBLEClaimCommandResult()
        }
    }

    /**
     * Resets the BLE device by unclaiming it.
     *
     * Executes an [UnclaimDeviceCommand] on the device's native BLE interface and awaits its completion.
     * If the unclaim operation fails, an exception is thrown.
     *
     * @param deviceInfo The BLE device to reset.
     * @throws Exception If the BLE unclaim command fails.
     */
    override suspend fun reset(deviceInfo: BleDeviceInfo) {
        val deferred = CompletableDeferred<CommandResult>()
        val nativeDevice = deviceInfo.nativeDevice as BleNativeDevice
        val device = nativeDevice.device
        device.executeCommand(
            UnclaimDeviceCommand(
                { commandResult -> deferred.complete(commandResult!!) }
            )
        )
        // Unlike prepare, no timeout applies here. This suspends until the unclaim completion
        // runs.
        val result = deferred.await()
        // Only COMMAND_FAILURE throws. Any other result is logged as a successful unclaim.
        if (result == CommandResult.COMMAND_FAILURE) {
            throw Exception("UnClaiming Failed for the device: ${deviceInfo.serialNumber}}")
        } else {
            LutLog.i(
                LOGGER_TAG,
                "Device UnClaimed successfully with serial number ${deviceInfo.serialNumber}"
            )
        }
    }
}
