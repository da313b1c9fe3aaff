/*
 * Reads a device's serial number and device class over an open BLE connection and reports both
 * through a callback. execute starts both characteristic reads at once and blocks the calling
 * thread on a latch until each read has delivered its bytes or failed. It then hands the shared
 * response object and the overall result to the callback. Either read failing marks the whole
 * command as failed, but a value from the other read that did arrive is still kept in the
 * response.
 */
package com.dradalor.bluetoothclaiming.command;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.dradalor.bluetoothclaiming.LutBleDevice;
import com.dradalor.logginglib.LutLog;
import com.polidea.rxandroidble2.RxBleConnection;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Class used to communicate with the device using BLE.
 */
public class ReadDeviceInfoCommand extends LutBleCommand {

    private static final String TAG = ReadDeviceInfoCommand.class.getSimpleName();

    // Claiming service uuids
    private final static UUID SERIAL_NUMBER = UUID.fromString("93553a72-e3eb-45c1-aa7c-cccf759f925a");
    private final static UUID DEVICE_CLASS = UUID.fromString("1e84ea2f-5b8b-4fe0-9aeb-5592c950defc");
    // result of the command
    private CommandResult mResult = CommandResult.COMMAND_SUCCESS;

    private ReadDeviceInfoCommandCallback mCallback;

    public ReadDeviceInfoCommand(ReadDeviceInfoCommandCallback callback) {
        mCallback = callback;
    }

    @SuppressLint("CheckResult")
    @Override
    public synchronized void execute(@NonNull LutBleDevice lutBleDevice) throws InterruptedException {
        // Two counts, one per read; each read's success or error handler counts down once, so
        // await returns only after both reads have finished.
        final CountDownLatch countDownLatch = new CountDownLatch(/* count= */2);

        // A field stays 0 when its read fails, and both stay 0 when there is no connection.
        final ReadDeviceInfoResponse readDeviceInfoResponse = new ReadDeviceInfoResponse();
        // get device connection
        RxBleConnection connection = lutBleDevice.getConnection();
        // With no connection the callback gets failure and an empty response straight away, and no
        // read is started.
        if (connection == null) {
            mCallback.onReadDeviceInfoCommandResult(CommandResult.COMMAND_FAILURE, readDeviceInfoResponse);
            return;
        }
        // The timeout turns a read that yields nothing within 3 seconds into an error, so the
        // latch is still counted down and await does not wait forever on a silent device.
        connection
                .readCharacteristic(SERIAL_NUMBER)
                .timeout(3, TimeUnit.SECONDS)
                .subscribe((byte[] serialNumberBytes) ->
                {
                    //decode response
                    ReadDeviceInfoResponse.applySerialNumber(readDeviceInfoResponse,BleValueInterpreter.getLong(serialNumberBytes));
                    countDownLatch.countDown();
                }, (Throwable throwable) ->
                {
                    LutLog.e(TAG,"Serial Number read failed " + throwable.getMessage());
                    mResult = CommandResult.COMMAND_FAILURE;
                    countDownLatch.countDown();
                });

        connection
                .readCharacteristic(DEVICE_CLASS)
                .timeout(3, TimeUnit.SECONDS)
                .subscribe((byte[] deviceClassBytes) ->
                {
                    //decode response
                    ReadDeviceInfoResponse.applyDeviceClass( readDeviceInfoResponse, BleValueInterpreter.getLong(deviceClassBytes));
                    countDownLatch.countDown();
                }, (Throwable throwable) ->
                {
                    LutLog.e(TAG,"Device class read failed " + throwable.getMessage());
                    mResult = CommandResult.COMMAND_FAILURE;
                    countDownLatch.countDown();
                });

        // If the wait is interrupted, InterruptedException propagates and the callback is never
        // called.
        countDownLatch.await();
        mCallback.onReadDeviceInfoCommandResult(mResult, readDeviceInfoResponse);
    }

    /**
     * Interface used to pass the result of the command.
     */
    public interface ReadDeviceInfoCommandCallback {
        void onReadDeviceInfoCommandResult(CommandResult commandResult, ReadDeviceInfoResponse readDeviceInfoResponse);
    }

    /**
     * Class used to pas bluetooth claiming attributes to the UI
     */
    public class ReadDeviceInfoResponse {

        /**
         * Set only through the static apply methods, which the read handlers call.
         */
        private long mSerialNumber;
        private long mDeviceClass;

        static void applyDeviceClass(ReadDeviceInfoResponse readClaimingResponse, long deviceClass) {
            readClaimingResponse.setDeviceClass(deviceClass);
        }

        static void applySerialNumber(ReadDeviceInfoResponse readClaimingResponse, long serialNumber) {
            readClaimingResponse.setSerialNumber(serialNumber);
        }

        private void setDeviceClass(long deviceClass) {
            mDeviceClass = deviceClass;
        }

        private void setSerialNumber(long serialNumber) {
            mSerialNumber = serialNumber;
        }

        public long getDeviceClass() {
            return mDeviceClass;
        }

        public long getSerialNumber() {
            return mSerialNumber;
        }
    }
}
