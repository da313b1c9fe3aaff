/*
 * Base for commands that LutBleDevice runs on its executor thread. It holds the shared service
 * UUIDs, a per-operation timeout, and a retry policy meant for retryWhen. Subclasses implement a
 * blocking execute.
 */
package com.dradalor.bluetoothclaiming.command;

import android.bluetooth.BluetoothGattCallback;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.dradalor.bluetoothclaiming.LutBleDevice;
import com.polidea.rxandroidble2.exceptions.BleGattException;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * Abstract class to define the common characteristics of a BleCommand.
 */
public abstract class LutBleCommand extends BluetoothGattCallback {

    static final UUID DEVICE_INFO_SERVICE =
            UUID.fromString("d3dc5bca-78eb-4b46-90a8-8746e574640a");
    static final UUID CONTROL_SERVICE =
            UUID.fromString("f17e8e78-d0ef-4dee-bc7a-c187529520da");
    static final UUID CLAIMING_SERVICE =
            UUID.fromString("ac675724-afe5-4eb7-9e81-e295357329f6");
    static final UUID TLS_SERVICE =
            UUID.fromString("8737a882-8893-4737-a5c8-d3fdcb48deff");

    /**
     * Intended as the timeout() limit for a single GATT operation.
     */
    static final long OPERATION_TIMEOUT_MILLIS = 3000L;

    protected class CommandRetry implements
            Function<Flowable<Throwable>, Publisher<?>> {

        private static final int GATT_BUSY = 132;
        private static final int RETRY_DELAY_MILLIS = 50;
        private static final int MAX_RETRIES = 1;
        /**
         * Counts retries for the whole subscription it is attached to. A new CommandRetry is
         * needed for each operation. For example, a first GATT busy error raises the count to 1
         * and resubscribes after 50 ms; a second busy error fails the check and is passed on.
         */
        private int mRetryCount;

        @Override
        public Publisher<?> apply(Flowable<Throwable> errors) {
            return errors
                    .flatMap(error -> {
                        if ((mRetryCount < MAX_RETRIES) &&
                                error instanceof BleGattException &&
                                ((BleGattException) error).getStatus() == GATT_BUSY) {
                            mRetryCount++;
                            return Flowable.timer(RETRY_DELAY_MILLIS,
                                    TimeUnit.MILLISECONDS)
                                    .doOnNext(previousValue -> {
                                        Log.d("MRF", "Retrying command");
                                    });
                        }

                        // Any other error, or a busy error once the single retry is used, ends the
                        // stream with that error.
                        return Flowable.error(error);
                    });
        }
    }

    /**
     * May block, for example on a latch. It must run on a worker thread, such as the device's
     * executor.
     */
    @WorkerThread
    public abstract void execute(@NonNull LutBleDevice device) throws InterruptedException;

    public enum CommandResult {
        COMMAND_SUCCESS,
        COMMAND_FAILURE
    }
}
