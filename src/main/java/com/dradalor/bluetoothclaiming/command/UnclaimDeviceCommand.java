/*
 * Releases a device's claim by writing true to an unclaim characteristic over BLE and waiting on a
 * latch for the write's outcome. It clears the device's claimed flag on success and reports the
 * result to the callback.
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
 * Class used to communicate with the device using BLE.
 */
public class UnclaimDeviceCommand extends LutBleCommand
{
    private final static String TAG = UnclaimDeviceCommand.class.getSimpleName();
    private final static UUID UNCLAIM = UUID.fromString("df1e9cf5-02a5-421f-a963-64d1d79b228f");
    private UnclaimDeviceCommandCallback mCallback;
    private CommandResult mCommandResult;

    public UnclaimDeviceCommand(UnclaimDeviceCommandCallback callback)
    {
        mCallback = callback;
        mCommandResult = CommandResult.COMMAND_SUCCESS;
    }

    @SuppressLint("CheckResult")
    @Override
    public void execute(@NonNull LutBleDevice lutBleDevice) throws InterruptedException
    {
        // One count, released by either the success or the error handler, so await returns once
        // the write settles.
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        // Write unclaim doze characteristic
        RxBleConnection connection = lutBleDevice.getConnection();
        // A missing connection fails immediately without touching the claimed flag.
        if(connection == null)
        {
            mCallback.onUnclaimDeviceCommandResult(CommandResult.COMMAND_FAILURE);
            return;
        }
        // Every attempt, including each one that CommandRetry starts, has its own 3-second timeout
        // because retryWhen resubscribes above it.
        connection
                .writeCharacteristic(UNCLAIM, BleValueInterpreter.asBytes(true))
                .timeout(3, TimeUnit.SECONDS)
                .retryWhen(new CommandRetry())
                .subscribe(
                        writeData -> countDownLatch.countDown(),
                        throwable ->
                        {
                            LutLog.e(TAG, throwable.getMessage());
                            mCommandResult = CommandResult.COMMAND_FAILURE;
                            countDownLatch.countDown();
                        }
                );
        countDownLatch.await();
        // The device is marked unclaimed only after a confirmed write; on failure its claimed
        // state is left as it was.
        if(CommandResult.COMMAND_SUCCESS.equals(mCommandResult))
        {
            lutBleDevice.setClaimed(false);
        }
        mCallback.onUnclaimDeviceCommandResult(mCommandResult);
    }

    @VisibleForTesting
    public UnclaimDeviceCommandCallback getCallback() {
        return mCallback;
    }

    /**
     * Handle the response received from the bluetooth claiming service
     */
    public interface UnclaimDeviceCommandCallback
    {
        void onUnclaimDeviceCommandResult(CommandResult commandResult);
    }
}
