/*
 * Marks a device as selected by writing true to a select characteristic over BLE and blocking
 * until the write succeeds or finally fails. On success it flags the device as selected, and in
 * every case after a connection is found it reports the result to the callback.
 */
package com.dradalor.bluetoothclaiming.command;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.dradalor.bluetoothclaiming.LutBleDevice;
import com.polidea.rxandroidble2.RxBleConnection;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Class used to communicate with the device using BLE.
 */
public class SelectDeviceCommand extends LutBleCommand
{
    private static final String TAG = SelectDeviceCommand.class.getSimpleName();
    // Select doze service uuid
    private final static UUID SELECT_DEVICE = UUID.fromString("c6788176-4c46-4b17-88af-dbe56a76ef66");
    private SelectDeviceCommandCallback mCallback;
    /**
     * Set to success by the constructor and changed only by the error handler; it is read after
     * await, which makes the handler's write visible here.
     */
    private CommandResult mCommandResult;

    public SelectDeviceCommand(SelectDeviceCommandCallback callback)
    {
        mCallback = callback;
        mCommandResult = CommandResult.COMMAND_SUCCESS;
    }

    @SuppressLint("CheckResult")
    @Override
    public void execute(@NonNull LutBleDevice lutBleDevice) throws InterruptedException
    {
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        // Write select doze characteristic
        RxBleConnection connection = lutBleDevice.getConnection();
        // Without a connection the callback gets failure at once and the device's selected flag is
        // left unchanged.
        if(connection == null)
        {
            mCallback.onSelectDeviceCommandResult(CommandResult.COMMAND_FAILURE);
            return;

        }
        // Because timeout comes before retryWhen, each attempt gets its own 3-second limit, and
        // CommandRetry decides whether a failed or timed-out write is tried again; only the final
        // error reaches the handler below.
        connection
                .writeCharacteristic(SELECT_DEVICE, BleValueInterpreter.asBytes(true))
                .timeout(3, TimeUnit.SECONDS)
                .retryWhen(new CommandRetry())
                .subscribe(
                        writeData -> countDownLatch.countDown(),
                        throwable ->
                        {
                            Log.e(TAG, "Select device write failed" + throwable.getMessage());
                            mCommandResult = CommandResult.COMMAND_FAILURE;
                            countDownLatch.countDown();
                        }
                );

        // If the wait is interrupted, InterruptedException propagates and neither the device flag
        // nor the callback is touched.
        countDownLatch.await();
        if(CommandResult.COMMAND_SUCCESS.equals(mCommandResult))
        {
            lutBleDevice.setSelected(true);
        }
        mCallback.onSelectDeviceCommandResult(mCommandResult);
    }

    @VisibleForTesting
    public SelectDeviceCommandCallback getCompletionCallback() {
        return mCallback;
    }

    /**
     * Handle the response received from the bluetooth claiming service
     */
    public interface SelectDeviceCommandCallback {
        void onSelectDeviceCommandResult(CommandResult commandResult);
    }
}
