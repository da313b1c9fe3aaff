/*
 * Claims a BLE device by first checking the PAN ID length and channel range, then running a fixed
 * sequence of blocking GATT reads and writes over the device's connection, each bounded by a
 * 3-second timeout. When requested, it first reads the static address, joiner IID and joiner
 * credential. It then writes the self-activation timeout, claimer GUID, timestamp and network
 * name, writes the network master key over a TLS session when the mock device flag cannot be read,
 * and finally writes the PAN ID, extended PAN ID and channel. Any failing step logs the error,
 * reports COMMAND_FAILURE through the callback and returns, so every later step is skipped. On
 * success the device is marked claimed and the callback receives a response built from the read
 * bytes and the written timestamp.
 */
package com.dradalor.bluetoothclaiming.command

import androidx.annotation.IntRange
import androidx.annotation.VisibleForTesting
import com.google.common.io.BaseEncoding
import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.bluetoothclaiming.exceptions.CertificateException
import com.dradalor.bluetoothclaiming.extensions.LOGGER_TAG
import com.dradalor.bluetoothclaiming.interfaces.IBleAnalyticsHelper
import com.dradalor.bluetoothclaiming.tls.GattTlsManager
import com.dradalor.logginglib.LutLog
import java.io.IOException
import java.math.BigInteger
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.net.ssl.TrustManagerFactory
import kotlin.jvm.JvmField
import kotlin.system.measureTimeMillis

/**
 * Holds the claiming parameters and a callback; readAdditionalInfo defaults to true and decides
 * whether the three identity characteristics are read before any write.
 */
class ClaimDeviceCommand(
    private val claimerGuid: UUID,
    private val base64NetworkMasterKey: String,
    private val panId: ByteArray,
    private val base64ExtendedPanId: ByteArray,
    private val networkName: String,
    @IntRange(from = CHANNEL_MIN, to = CHANNEL_MAX) private val channelId: Long,
    private val trustManagerFactory: TrustManagerFactory,
    @get:VisibleForTesting val callback: ClaimDeviceCommandCallback,
    private val readAdditionalInfo: Boolean = true,
    private val bleNoValidationActivation: Boolean,
    private val ccxNoSelfActivationTimeout: Boolean,
    private val analyticsHelper: IBleAnalyticsHelper
) : LutBleCommand() {

        /**
         * Wraps a Kotlin lambda in ClaimDeviceCommandCallback and omits readAdditionalInfo, so
         * commands built here always read the static address, joiner IID and joiner credential.
         */
        constructor(
            claimerGuid: UUID,
            base64NetworkMasterKey: String,
            panId: ByteArray,
            base64ExtendedPanId: ByteArray,
            networkName: String,
            channelId: Long,
            trustManagerFactory: TrustManagerFactory,
            bleNoValidationActivation: Boolean,
            ccxNoSelfActivationTimeout: Boolean,
            analyticsHelper: IBleAnalyticsHelper,
            callback: (result: CommandResult, response: ClaimDeviceResponse?, failureCategory: BLEClaimingFailureCategory?) -> Unit,
        ) : this(
            claimerGuid,
            base64NetworkMasterKey,
            panId,
            base64ExtendedPanId,
            networkName,
            channelId,
            trustManagerFactory,
            object: ClaimDeviceCommandCallback {
                override fun onClaimDeviceCommandResult(
                    result: CommandResult,
                    response: ClaimDeviceResponse?,
                    claimingFailureCategory: BLEClaimingFailureCategory?
                ) {
                    callback(result, response, claimingFailureCategory)
                }
            },
            bleNoValidationActivation = bleNoValidationActivation,
            ccxNoSelfActivationTimeout = ccxNoSelfActivationTimeout,
            analyticsHelper = analyticsHelper,
        )

    /**
     * Takes the network parameters from a ClaimDeviceCommandData and adapts the lambda into the
     * callback interface, passing readAdditionalInfo through explicitly.
     */
    constructor(
        deviceData: ClaimDeviceCommandData,
        readAdditionalInfo: Boolean,
        bleNoValidationActivation: Boolean,
        ccxNoSelfActivationTimeout: Boolean,
        analyticsHelper: IBleAnalyticsHelper,
        callback: (result: CommandResult, response: ClaimDeviceResponse?, claimingFailureCategory: BLEClaimingFailureCategory?) -> Unit,
    ) : this(
        deviceData.claimerGuid,
        deviceData.base64NetworkMasterKey,
        deviceData.panId,
        deviceData.base64ExtendedPanId,
        deviceData.networkName,
        deviceData.channelId,
        deviceData.trustManagerFactory,
        object: ClaimDeviceCommandCallback {
            override fun onClaimDeviceCommandResult(
                result: CommandResult,
                response: ClaimDeviceResponse?,
                claimingFailureCategory: BLEClaimingFailureCategory?
            ) {
                callback(result, response, claimingFailureCategory)
            }
        },
        readAdditionalInfo,
        bleNoValidationActivation = bleNoValidationActivation,
        ccxNoSelfActivationTimeout = ccxNoSelfActivationTimeout,
        analyticsHelper = analyticsHelper,
    )

    /**
     * Each nullable field is null when readAdditionalInfo was false or the device returned an
     * empty value. The timestamp is the same value that was written to the TIMESTAMP
     * characteristic.
     */
    data class ClaimDeviceResponse @VisibleForTesting constructor(
        val joinerCredential: String?,
        val joinerIID: BigInteger?,
        val staticAddress: InetAddress?,
        val timestamp: Long
    )

    /**
     * Runs on the calling thread and blocks on every GATT operation. Each path ends in exactly one
     * callback invocation, either the failure report before a return or the success report at the
     * end.
     */
    @Throws(InterruptedException::class)
    override fun execute(bleDevice: LutBleDevice) {
        // The IntRange annotation is only a static hint, so the range is enforced here at runtime.
        // A 3-byte PAN ID or channel 256 fails. A 2-byte PAN ID with any channel from 0 to 255
        // passes.
        if(panId.size != PAN_ID_BYTES || channelId !in CHANNEL_MIN..CHANNEL_MAX) {
            LutLog.e(
                TAG,
                "A range restricted parameter was out of range. PANID: ${panId.contentToString()},Channel:$channelId"
            )

            analyticsHelper.tagPanIDOutOfRange(
                panId.contentToString(),
                channelId.toString(),
                bleDevice.formFactor.name
            )
            callback.onClaimDeviceCommandResult(CommandResult.COMMAND_FAILURE, null, null)
            return
        }

        // Without a connection nothing can be read or written, so the command fails before any
        // GATT traffic.
        val connection = bleDevice.connection
        if (connection == null) {
            analyticsHelper.tagUnableToConnect(bleDevice.formFactor.name)
            LutLog.e(LOGGER_TAG, "Cannot connect to BLE Device.")
            callback.onClaimDeviceCommandResult(CommandResult.COMMAND_FAILURE, null, null)
            return
        }

        // Used only for the total-time log at the end.
        val startTime = System.currentTimeMillis()
        // These stay null when readAdditionalInfo is false, which later makes the matching
        // response fields null.
        var byteStaticAddress: ByteArray? = null
        var byteJoinerIID: ByteArray? = null
        var byteJoinerCredential: ByteArray? = null

        if (readAdditionalInfo) {
            LutLog.i(LOGGER_TAG, "Reading static address")
            // Because runCatching and onFailure are inline, the return inside onFailure leaves
            // execute itself. The timeout sits upstream of retryWhen, so a 3-second timeout error
            // reaches the retry handler, and each resubscription gets its own 3-second limit.
            runCatching {
                byteStaticAddress = connection
                    .readCharacteristic(STATIC_ADDRESS)
                    .timeout(3000L, TimeUnit.MILLISECONDS)
                    .retryWhen(CommandRetry())
                    .blockingGet()
            }.onFailure { error ->
                analyticsHelper.tagStaticAddressReadFailed(
                    error.toString(),
                    bleDevice.formFactor.name
                )
                LutLog.e(LOGGER_TAG, "Read static address failed", error)
                callback.onClaimDeviceCommandResult(CommandResult.COMMAND_FAILURE, null, null)
                return
            }

            runCatching {
                LutLog.i(LOGGER_TAG, "Reading joiner IID")
                byteJoinerIID = connection
                    .readCharacteristic(JOINER_IID)
                    .timeout(3000L, TimeUnit.MILLISECONDS)
                    .retryWhen(CommandRetry())
                    .blockingGet()
            }.onFailure { error ->
                analyticsHelper.tagJoinerIIDReadFailed(error.toString(), bleDevice.formFactor.name)
                LutLog.e(LOGGER_TAG, "Read joiner IID failed", error)
                callback.onClaimDeviceCommandResult(CommandResult.COMMAND_FAILURE, null, null)
                return
            }

            runCatching {
                LutLog.i(LOGGER_TAG, "Reading Joiner Credentials")
                byteJoinerCredential = connection
                    .readCharacteristic(JOINER_CREDENTIAL)
                    .timeout(3000L, TimeUnit.MILLISECONDS)
                    .retryWhen(CommandRetry())
                    .blockingGet()
            }.onFailure { error ->
                analyticsHelper.tagJoinerCredentialReadFailed(
                    error.toString(),
                    bleDevice.formFactor.name)
                LutLog.e(LOGGER_TAG, "Read joiner credential failed", error)
                callback.onClaimDeviceCommandResult(CommandResult.COMMAND_FAILURE, null, null)
                return
            }
        }

        // The value is 0 when ccxNoSelfActivationTimeout is set and 10 otherwise. It is encoded as
        // two bytes, and the log shows only the first byte.
        val timeoutBytes = BleValueInterpreter.asTwoBytes(if (ccxNoSelfActivationTimeout) 0L else 10L)!!
        runCatching {
            LutLog.i(LOGGER_TAG, "Writing activation timeout ${timeoutBytes.getOrNull(0)?.toInt()} minutes")
            connection
                .writeCharacteristic(SELF_ACTIVATION_TIMEOUT, timeoutBytes)
                .timeout(3000L, TimeUnit.MILLISECONDS)
                .retryWhen(CommandRetry())
                .blockingGet()
        }.onFailure { error ->
            LutLog.e(LOGGER_TAG, "Write Self Activation Timeout Failed", error)
            callback.onClaimDeviceCommandResult(CommandResult.COMMAND_FAILURE, null, null)
            return
        }

        // The GUID is encoded by BleValueInterpreter.asBytes. On failure only the error's class
        // name, not its message, is sent to analytics.
        runCatching {
            LutLog.i(LOGGER_TAG, "Writing Claimer Guid")
            connection
                .writeCharacteristic(CLAIMER_GUID, BleValueInterpreter.asBytes(claimerGuid))
                .timeout(3000L, TimeUnit.MILLISECONDS)
                .retryWhen(CommandRetry())
                .blockingGet()
        }.onFailure { error ->
            analyticsHelper.tagClaimerGuidWriteFailed(error::class.simpleName, bleDevice.formFactor.name)
            LutLog.e(LOGGER_TAG, "Write claimer guid failed", error)
            callback.onClaimDeviceCommandResult(CommandResult.COMMAND_FAILURE, null, null)
            return
        }

        // The timestamp is captured once so that the value written to the device and the value
        // returned in the response are identical.
        val timestamp = System.currentTimeMillis()
        runCatching {
            LutLog.i(LOGGER_TAG, "Writing timestamp")
            connection
                .writeCharacteristic(TIMESTAMP, BleValueInterpreter.asEightBytes(timestamp))
                .timeout(3000L, TimeUnit.MILLISECONDS)
                .retryWhen(CommandRetry())
                .blockingGet()
        }.onFailure { error ->
            analyticsHelper.tagTimestampWriteFailed(error.toString(), bleDevice.formFactor.name)
            LutLog.e(LOGGER_TAG, "write timestamp failed", error)
            callback.onClaimDeviceCommandResult(CommandResult.COMMAND_FAILURE, null, null)
            return
        }

        // On failure the analytics tag is sent only when the error's class has a simple name,
        // which anonymous classes lack.
        runCatching {
            LutLog.i(LOGGER_TAG, "Writing network name")
            connection
                .writeCharacteristic(NETWORK_NAME, BleValueInterpreter.asBytes(networkName))
                .timeout(3000L, TimeUnit.MILLISECONDS)
                .retryWhen(CommandRetry())
                .blockingGet()
        }.onFailure{ error ->
            error::class.simpleName?.let { analyticsHelper.tagNetworkNameWriteFailed(it, bleDevice.formFactor.name) }
            LutLog.e(LOGGER_TAG, "Network name write failed", error)
            callback.onClaimDeviceCommandResult(CommandResult.COMMAND_FAILURE, null, null)
            return
        }

        // The value read from the flag is discarded. Only whether the read succeeds matters,
        // because a successful read skips the network master key write.
        runCatching {
            LutLog.i(LOGGER_TAG, "Reading Mock Device Flag")
            connection
                .readCharacteristic(MOCK_DEVICE_FLAG)
                .timeout(3000L, TimeUnit.MILLISECONDS)
                .retryWhen(CommandRetry())
                .blockingGet()
        }.onFailure {
            // The NMK is only written when the mock device flag cannot be read
            runCatching {
                LutLog.i(LOGGER_TAG, "Writing NMK")
                // A new GattTlsManager is built for this single write. writeNmk opens the TLS
                // session and closes it again before returning.
                writeNmk(
                    GattTlsManager(
                        connection,
                        trustManagerFactory,
                        bleNoValidationActivation,
                        analyticsHelper
                    ),
                    base64NetworkMasterKey
                )
                LutLog.d(LOGGER_TAG, "Wrote nmk securely")
            }.onFailure { error ->
                analyticsHelper.tagKeyWriteFailure(error.toString(), bleDevice.formFactor.name)
                LutLog.e(LOGGER_TAG, "TLS write of Network master key failed", error)
                // Only a CertificateException produces a failure category (CERTIFICATE). Any other
                // TLS, decoding or IO error is reported with a null category.
                if (error is CertificateException) {
                    callback.onClaimDeviceCommandResult(
                        CommandResult.COMMAND_FAILURE,
                        null,
                        BLEClaimingFailureCategory.CERTIFICATE
                    )
                } else {
                    callback.onClaimDeviceCommandResult(CommandResult.COMMAND_FAILURE, null, null)
                }
                return
            }
        }

        // The PAN ID bytes are written unchanged. The length check at the start guarantees exactly
        // two bytes here.
        runCatching {
            LutLog.i(LOGGER_TAG, "Writing PAN ID")
            connection
                .writeCharacteristic(PAN_ID, panId)
                .timeout(3000L, TimeUnit.MILLISECONDS)
                .retryWhen(CommandRetry())
                .blockingGet()
        }.onFailure { error ->
            analyticsHelper.tagPanIDWriteFailure(error.toString(), bleDevice.formFactor.name)
            LutLog.e(LOGGER_TAG, "Pan ID write failed", error)
            callback.onClaimDeviceCommandResult(CommandResult.COMMAND_FAILURE, null, null)
            return
        }

        // Unlike the earlier steps, this write has no retryWhen, so it is attempted once within
        // the 3-second timeout. The bytes are sent as given, without decoding.
        runCatching {
            LutLog.i(LOGGER_TAG, "Writing Extended PAN ID")
            connection
                .writeCharacteristic(EXTENDED_PAN_ID, base64ExtendedPanId)
                .timeout(3000L, TimeUnit.MILLISECONDS)
                .blockingGet()
        }.onFailure { error ->
            error::class.simpleName?.let { analyticsHelper.tagExtendedPanIDWriteFailure(it, bleDevice.formFactor.name) }
            LutLog.e(LOGGER_TAG, "Extended panid write failed", error)
            callback.onClaimDeviceCommandResult(CommandResult.COMMAND_FAILURE, null, null)
            return
        }

        // Writing channel to device
        runCatching {
            LutLog.i(LOGGER_TAG, "Writing channel")
            // The start-of-method range check keeps channelId between 0 and 255, so it fits the
            // single byte produced by asOneByte.
            connection
                .writeCharacteristic(CHANNEL, BleValueInterpreter.asOneByte(channelId))
                .timeout(3000L, TimeUnit.MILLISECONDS)
                .blockingGet()
        }.onFailure { error ->
            analyticsHelper.tagChannelWriteFailure(error::class.simpleName, bleDevice.formFactor.name)
            LutLog.e(LOGGER_TAG, "Channel write failed", error)
            callback.onClaimDeviceCommandResult(CommandResult.COMMAND_FAILURE, null, null)
            return
        }

        // The device is flagged claimed before the callback runs, so code in the callback already
        // sees the claimed state.
        bleDevice.setClaimed(true)
        callback.onClaimDeviceCommandResult(
            CommandResult.COMMAND_SUCCESS, ClaimDeviceResponse(
                joinerCredential = byteJoinerCredential?.takeIf { it.isNotEmpty() }?.let {
                    BleValueInterpreter.getStringValue(it)
                },
                joinerIID = byteJoinerIID?.takeIf { it.isNotEmpty() }?.let {
                    BleValueInterpreter.getBigIntValue(it)
                },
                staticAddress = byteStaticAddress?.takeIf { it.isNotEmpty() }?.let {
                    BleValueInterpreter.getInetAddress(it)
                },
                timestamp = timestamp
            ), null
        )
        // This is measured after the callback returns, so the logged time includes the time spent
        // in the callback.
        val totalTime = System.currentTimeMillis() - startTime
        LutLog.d(LOGGER_TAG, "Total time: $totalTime")
    }

    /**
     * Opens the TLS session, decodes the key, writes it and then closes the session. The close
     * sits in a finally block, so it runs whether decoding throws, the write throws or the write
     * succeeds. Errors propagate to the caller, which in execute is the runCatching around the NMK
     * step.
     */
    @Throws(IOException::class, CertificateException::class, InterruptedException::class)
    internal fun writeNmk(gattTlsManager: GattTlsManager, base64NetworkMasterKey: String) {
        LutLog.i(LOGGER_TAG, "Trying to connect to the CCX device with TLS manager")
        val connectTime = measureTimeMillis {
            gattTlsManager.connect()
        }

        LutLog.i(LOGGER_TAG, "Successfully connected to the device in: $connectTime ms")

        val ccxWriteTime = measureTimeMillis {
            // A malformed base64 key makes decode throw before anything is written. The session is
            // still closed, and the exception reaches execute as a non-certificate failure.
            val writeSuccess = try {
                val decodedNmk = BaseEncoding.base64().decode(base64NetworkMasterKey)
                gattTlsManager.writeNmk(decodedNmk)
            } finally {
                gattTlsManager.close()
            }
            // A false result from the TLS write becomes an IOException after the session has been
            // closed, so execute reports it like any other write failure.
            if (!writeSuccess) {
                LutLog.e(LOGGER_TAG, "Write nmk returned false")
                throw IOException("Wrong response from device")
            }
        }
        LutLog.d(LOGGER_TAG, "time to write nmk = $ccxWriteTime ms")
    }

    /**
     * Receives the outcome of execute. The response is non-null only with COMMAND_SUCCESS, and
     * failureCategory is set only for certificate failures.
     */
    interface ClaimDeviceCommandCallback {
        fun onClaimDeviceCommandResult(
            result: CommandResult,
            response: ClaimDeviceResponse?,
            failureCategory: BLEClaimingFailureCategory? = null
        )
    }

    /**
     * The UUIDs identify the GATT characteristics used by execute. With JvmField they are plain
     * static fields, so Java tests can read them without getters.
     */
    companion object {
        private val TAG = ClaimDeviceCommand::class.java.simpleName

        @JvmField
        @VisibleForTesting
        val STATIC_ADDRESS: UUID = UUID.fromString("9343f399-1b0f-4317-aa3a-da93c6f14bb6")
        @JvmField
        @VisibleForTesting
        val JOINER_IID: UUID = UUID.fromString("d6b205bb-612c-4835-b999-c7e83085458e")
        @JvmField
        @VisibleForTesting
        val JOINER_CREDENTIAL: UUID = UUID.fromString("b71e22e4-be90-4458-9ce2-1ae2f2b78b14")
        @JvmField
        @VisibleForTesting
        val PAN_ID: UUID = UUID.fromString("12a9dfb5-f803-481b-ae17-822db941370d")
        @JvmField
        @VisibleForTesting
        val EXTENDED_PAN_ID: UUID =
            UUID.fromString("ae42994a-9e0e-4ab5-ad9e-825b3d56f917")
        @JvmField
        @VisibleForTesting
        val NETWORK_NAME: UUID = UUID.fromString("de1e4128-69de-4496-bed7-dadc7b6cbfcf")
        @JvmField
        @VisibleForTesting
        val CHANNEL: UUID = UUID.fromString("6f1ce709-444c-4bb7-b8a6-f62998f51d87")
        @JvmField
        @VisibleForTesting
        val CLAIMER_GUID: UUID = UUID.fromString("a1cadfb5-68da-4fb4-b0c6-07f6051173c1")
        @JvmField
        @VisibleForTesting
        val SELF_ACTIVATION_TIMEOUT: UUID =
            UUID.fromString("c9c6a139-ac2e-4614-804c-e72ac9706af9")
        @JvmField
        @VisibleForTesting
        val TIMESTAMP: UUID = UUID.fromString("8ee8f1a3-4166-429f-97e5-868994476a0c")
        @JvmField
        @VisibleForTesting
        val MOCK_DEVICE_FLAG: UUID = UUID.fromString("0b872ede-c0c0-4bd6-9329-7d968de4e536")

        /**
         * These bounds serve both the IntRange annotation on channelId and the runtime check in
         * execute, and they match the range of one unsigned byte.
         */
        private const val CHANNEL_MIN: Long = 0x00
        private const val CHANNEL_MAX: Long = 0xFF

        /**
         * execute rejects any PAN ID whose length is not exactly this many bytes before
         * connecting.
         */
        private const val PAN_ID_BYTES = 2
    }
}
