/*
 * Reads three characteristics from a connected BLE device in a fixed order (static address, then
 * joiner ID, then joiner credential) and reports them together in one AssignmentDataResponse.
 * execute starts each read only after the previous one succeeds and calls the callback once per
 * run. That call carries either success with the decoded response, or failure with null when there
 * is no connection or at the first read that fails. The reads block the calling thread.
 */
package com.dradalor.bluetoothclaiming.command

import androidx.annotation.VisibleForTesting
import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.bluetoothclaiming.extensions.LOGGER_TAG
import com.dradalor.logginglib.LutLog
import java.math.BigInteger
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.TimeUnit

class ReadAssignmentDataDeviceCommand(
    @get:VisibleForTesting
    val callback: ReadAssignmentDataCommandCallback
) : LutBleCommand() {

    /**
     * Lets callers pass a lambda, which is wrapped in an anonymous callback that forwards both
     * arguments unchanged.
     */
    constructor(onResult: (CommandResult, AssignmentDataResponse?) -> Unit) : this(
        object : ReadAssignmentDataCommandCallback {
            override fun onReadAssignmentDataCommandResult(result: CommandResult, response: AssignmentDataResponse?) {
                onResult(result, response)
            }
        }
    )

    /**
     * Built only after all three reads succeed; its field order differs from the read order, so
     * the arguments are passed as credential, ID, address.
     */
    data class AssignmentDataResponse(val joinerCredential: String, val joinerID: BigInteger, val staticAddress: InetAddress)

    interface ReadAssignmentDataCommandCallback {
        fun onReadAssignmentDataCommandResult(result: CommandResult, response: AssignmentDataResponse?)
    }

    /**
     * Each read waits up to 3000 ms per attempt, CommandRetry governs retries, and blockingGet
     * holds the caller's thread until a value or error arrives.
     */
    override fun execute(bleDevice: LutBleDevice) {
        // With no connection, failure is reported at once and no read is attempted.
        val connection = bleDevice.connection ?: run {
            LutLog.e(LOGGER_TAG, "Cannot connect to BLE Device.")
            callback.onReadAssignmentDataCommandResult(CommandResult.COMMAND_FAILURE, null)
            return
        }
        // The measured span covers all three reads including retries, and it is logged only on
        // success.
        val startTime = System.currentTimeMillis()
        runCatching {
            connection.readCharacteristic(STATIC_ADDRESS)
                .timeout(3000, TimeUnit.MILLISECONDS)
                .retryWhen(CommandRetry())
                .blockingGet()
        }.onSuccess { staticAddress ->
            runCatching {
                // Runs only once the static address has been read; a failure here skips the
                // credential read.
                connection.readCharacteristic(JOINER_ID)
                    .timeout(3000, TimeUnit.MILLISECONDS)
                    .retryWhen(CommandRetry())
                    .blockingGet()
            }.onSuccess { joinerID ->
                runCatching {
                    connection.readCharacteristic(JOINER_CREDENTIAL)
                        .timeout(3000, TimeUnit.MILLISECONDS)
                        .retryWhen(CommandRetry())
                        .blockingGet()
                }.onSuccess { joinerCredential ->
                    callback.onReadAssignmentDataCommandResult(
                        CommandResult.COMMAND_SUCCESS,
                        AssignmentDataResponse(
                            BleValueInterpreter.getStringValue(joinerCredential),
                            BleValueInterpreter.getBigIntValue(joinerID),
                            BleValueInterpreter.getInetAddress(staticAddress)
                        )
                    )
                    // Measured after the callback returns, so the logged time includes the
                    // callback's own work.
                    val endTime = System.currentTimeMillis()
                    LutLog.d(LOGGER_TAG, "Total time: ${endTime - startTime}")
                }.onFailure { error ->
                    LutLog.e(LOGGER_TAG, "Read joiner credential failed", error)
                    callback.onReadAssignmentDataCommandResult(CommandResult.COMMAND_FAILURE, null)
                }
            }.onFailure { error ->
                LutLog.e(LOGGER_TAG, "Read joiner IID failed", error)
                callback.onReadAssignmentDataCommandResult(CommandResult.COMMAND_FAILURE, null)
            }
        }.onFailure { error ->
            LutLog.e(LOGGER_TAG, "Read static address failed", error)
            callback.onReadAssignmentDataCommandResult(CommandResult.COMMAND_FAILURE, null)
        }
    }

    companion object {
        /**
         * Characteristic identifiers passed to readCharacteristic, exposed for tests.
         */
        @VisibleForTesting
        val STATIC_ADDRESS: UUID = UUID.fromString("9343f399-1b0f-4317-aa3a-da93c6f14bb6")
        @VisibleForTesting
        val JOINER_ID: UUID = UUID.fromString("d6b205bb-612c-4835-b999-c7e83085458e")
        @VisibleForTesting
        val JOINER_CREDENTIAL: UUID = UUID.fromString("b71e22e4-be90-4458-9ce2-1ae2f2b78b14")
    }
}
