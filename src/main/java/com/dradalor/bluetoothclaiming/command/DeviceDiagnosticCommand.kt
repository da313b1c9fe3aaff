/*
 * Configures a device diagnostic over BLE: it reads a four-byte supported-features mask, writes
 * the chosen feature's bit index, then writes the password, and reports one combined result
 * through an optional callback. The three GATT operations are subscribed one after another without
 * waiting for each other. Every success and error path counts down a shared latch once, and the
 * calling thread blocks on that latch. Any failure sets the shared result to failure, and nothing
 * sets it back to success.
 */
package com.dradalor.bluetoothclaiming.command

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import com.dradalor.bluetoothclaiming.DiagnosticFeatureEnum
import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.bluetoothclaiming.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog
import com.polidea.rxandroidble2.RxBleConnection
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class DeviceDiagnosticCommand(
    private val selectedFeature: DiagnosticFeatureEnum,
    private val password: String = "",
    @get:VisibleForTesting val callback: DeviceDiagnosticCommandCallback? = null
    ) : LutBleCommand() {

    interface DeviceDiagnosticCommandCallback {
        fun onDeviceDiagnosticCommandResult(result: CommandResult)
    }

    @SuppressLint("CheckResult")
    @Throws(InterruptedException::class)
    override fun execute(bleDevice: LutBleDevice) {
        // Starts as success and is only ever overwritten with failure from the subscriber
        // callbacks.
        var result = CommandResult.COMMAND_SUCCESS
        // Released once per GATT operation: feature read, feature selection write, authentication write
        val latch: CountDownLatch = CountDownLatch(NUMBER_OF_GATT_OPERATIONS)
        val lutUuidConnection: RxBleConnection = bleDevice.connection
            ?: run {
                callback?.onDeviceDiagnosticCommandResult(CommandResult.COMMAND_FAILURE)
                return
            }
        val timeoutTime = 3000L

        lutUuidConnection.readCharacteristic(SUPPORTED_FEATURES)
            .timeout(timeoutTime, TimeUnit.MILLISECONDS)
            .subscribe({ value: ByteArray? ->
                if (value != null && value.size == 4) {
                    val supportedFeatures: Long = BleValueInterpreter.getLong(value)
                    // The feature counts as supported only when its bit in the mask equals 1.
                    if (1 != BleValueInterpreter.getBitAt(supportedFeatures, selectedFeature.bitIndex)) {
                        LutLog.e(LOGGER_TAG, "Feature not supported ${selectedFeature.name}. Supported features are $value")
                        result = CommandResult.COMMAND_FAILURE
                    }
                    latch.countDown()
                } else {
                    result = CommandResult.COMMAND_FAILURE
                    latch.countDown()
                }
            }) { throwable: Throwable ->
                LutLog.e(LOGGER_TAG, "Supported feature read failed ${throwable.message}")
                result = CommandResult.COMMAND_FAILURE
                latch.countDown()
            }

        // The same bit index used to check the mask is sent as four bytes to select the feature.
        lutUuidConnection.writeCharacteristic(
            FEATURE_SELECTION,
            BleValueInterpreter.asFourBytes(selectedFeature.bitIndex.toLong())
        )
            .timeout(timeoutTime, TimeUnit.MILLISECONDS)
            .retryWhen(CommandRetry())
            .subscribe({
                latch.countDown()
            }) { throwable ->
                LutLog.e(LOGGER_TAG, "Feature selection write failed ${throwable.message}")
                result = CommandResult.COMMAND_FAILURE
                latch.countDown()
            }

        lutUuidConnection.writeCharacteristic(AUTHENTICATE, BleValueInterpreter.asBytes(password))
            .timeout(timeoutTime, TimeUnit.MILLISECONDS)
            .retryWhen(CommandRetry())
            .subscribe({
                latch.countDown()
            }) { throwable ->
                LutLog.e(LOGGER_TAG, "Authentication write failed ${throwable.message}")
                result = CommandResult.COMMAND_FAILURE
                latch.countDown()
            }

        // The await has no timeout of its own, so it returns only after all three callbacks have
        // counted down.
        latch.await()
        callback?.onDeviceDiagnosticCommandResult(result)
    }

    companion object {
        @VisibleForTesting
        internal val SUPPORTED_FEATURES = UUID.fromString("69350b85-96a0-4bf9-8a3e-027e42760d3e")

        @VisibleForTesting
        internal val FEATURE_SELECTION = UUID.fromString("dad86b82-353c-4485-afcd-098b47e62e7d")

        @VisibleForTesting
        internal val AUTHENTICATE = UUID.fromString("1185363c-735c-406a-a432-e405d11cfe1b")

        /**
         * Must equal the number of subscribed operations; otherwise the await either returns early
         * or never returns.
         */
        private const val NUMBER_OF_GATT_OPERATIONS = 3
    }
}
