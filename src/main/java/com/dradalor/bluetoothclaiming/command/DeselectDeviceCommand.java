/*
 * A blocking command that writes a false byte to the select-device characteristic on the device's
 * current connection and waits for the write to finish. On success it clears the device's selected
 * flag, which updates its combined light state. Either way, the outcome goes to the callback
 * exactly once per execute call. A missing connection or a failed write is reported as
 * COMMAND_FAILURE.
 */
package com.dradalor.bluetoothclaiming.command;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.bluetoothclaiming.LutBleDevice;
import com.dradalor.logginglib.LutLog;
import com.polidea.rxandroidble2.RxBleConnection;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * This command writes a false for the Claiming Characteristic Select Device UUID.
 */
public class DeselectDeviceCommand extends LutBleCommand {

    private static final UUID SELECT_DEVICE =
            UUID.fromString("c6788176-4c46-4b17-88af-dbe56a76ef66");
    private static final String TAG = "DeselectDeviceCommand";
    private CommandResult mCommandResult;

    private DeselectDeviceCommandCallback mCallback;

    public DeselectDeviceCommand(DeselectDeviceCommandCallback callback) {
        mCallback = callback;
        // Starts as success; only the write's error handler changes it.
        mCommandResult = CommandResult.COMMAND_SUCCESS;
    }

    @Override
    @SuppressLint("CheckResult")
    public void execute(@NonNull LutBleDevice device) throws InterruptedException {
        final CountDownLatch latch = new CountDownLatch(1);
        RxBleConnection connection = device.getConnection();

        if (connection == null) {
            LutLog.e( TAG, "Cannot connect to BLE Device.");
            // With no connection, nothing is written and the selected flag is left unchanged.
            mCallback.onDeselectDeviceCommandResult(CommandResult.COMMAND_FAILURE);
        } else {
            connection.writeCharacteristic(SELECT_DEVICE, BleValueInterpreter.asBytes(false))
                    .timeout(OPERATION_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                    .retryWhen(new CommandRetry())
                    .subscribe(result -> {
                                latch.countDown();
                            },
                            error -> {
                                LutLog.e(TAG, "Select device write failed: " + error.getMessage());
                                mCommandResult = CommandResult.COMMAND_FAILURE;
                                latch.countDown();
                            });

            // Blocks the calling executor thread until the write either succeeds or fails. Waiting
            // on the latch also makes the error handler's write to mCommandResult visible here.
            latch.await();
            if (CommandResult.COMMAND_SUCCESS.equals(mCommandResult)) {
                LutLog.i(TAG, "Device deselected successfully");
                // Cleared only after a confirmed write, so a failed write leaves the selected
                // state as it was.
                device.setSelected(false);
            }

            mCallback.onDeselectDeviceCommandResult(mCommandResult);
        }
    }

    /**
     * for testing purpose only
     */
    @VisibleForTesting
    public DeselectDeviceCommandCallback getCompletionCallback() {
        return mCallback;
    }

    public interface DeselectDeviceCommandCallback {
        void onDeselectDeviceCommandResult(CommandResult result);
    }
}
