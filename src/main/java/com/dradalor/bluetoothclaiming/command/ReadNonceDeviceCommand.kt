/*
 * Reads a single nonce characteristic from a connected BLE device and reports it as an uppercase
 * hex string. If there is no connection or the read fails, it reports failure with a null
 * response.
 */
package com.dradalor.bluetoothclaiming.command

import androidx.annotation.VisibleForTesting
import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.bluetoothclaiming.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.text.HexFormat
import kotlin.text.toHexString

class ReadNonceDeviceCommand(val callback: ReadNonceCommandCallback) : LutBleCommand() {

    /**
     * Wraps a lambda in an anonymous callback that forwards the result and response.
     */
    constructor(onResult: (CommandResult, NonceResponse?) -> Unit) : this(
        object : ReadNonceCommandCallback {
            override fun onReadAssignmentDataCommandResult(result: CommandResult, response: NonceResponse?) {
                onResult(result, response)
            }
        }
    )

    data class NonceResponse(val nonce: String)

    interface ReadNonceCommandCallback {
        fun onReadAssignmentDataCommandResult(result: CommandResult, response: NonceResponse?)
    }

    override fun execute(bleDevice: LutBleDevice) {
        val connection = bleDevice.connection ?: run {
            LutLog.e(LOGGER_TAG, "Cannot connect to BLE Device.")
            callback.onReadAssignmentDataCommandResult(CommandResult.COMMAND_FAILURE, null)
            return
        }

        runCatching {
            // Blocks the caller, with a 3000 ms timeout per attempt and CommandRetry deciding
            // retries; the bytes are reversed before hex encoding, so [0x01, 0xAB] becomes "AB01".
            connection.readCharacteristic(NONCE)
                .timeout(3000, TimeUnit.MILLISECONDS)
                .retryWhen(CommandRetry())
                .blockingGet()
        }.onSuccess { nonce ->
            callback.onReadAssignmentDataCommandResult(CommandResult.COMMAND_SUCCESS, NonceResponse(nonce.reversedArray().toHexString(HexFormat.UpperCase)))
        }.onFailure { error ->
            LutLog.e(LOGGER_TAG, "Read nonce failed", error)
            callback.onReadAssignmentDataCommandResult(CommandResult.COMMAND_FAILURE, null)
        }
    }

    companion object {
        /**
         * Characteristic identifier read by execute, exposed for tests.
         */
        @VisibleForTesting
        val NONCE: UUID = UUID.fromString("8737a882-8893-4737-a5c8-d3fdcb48deff")
    }
}
