/*
 * Wraps one RxAndroidBle device and its advertised manufacturing data, runs connect, disconnect
 * and command work on an injected executor, and publishes a combined display state. The library's
 * connection-state stream, the executor's busy flag, and the selected and claimed subjects feed a
 * combineLatest that the static combiner turns into BleDeviceData. setSingleThreadedExecutor must
 * be called before connect, disconnect or executeCommand, because the default executor throws. It
 * also supplies the busy stream, so getBleDeviceData emits nothing until an executor is set.
 * Commands reach the link through getConnection and update selection through setSelected.
 */
package com.dradalor.bluetoothclaiming;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dradalor.bluetoothclaiming.command.LutBleCommand;
import com.dradalor.bluetoothclaiming.interfaces.OnBleConnectionStateChangeListener;
import com.dradalor.bluetoothclaiming.interfaces.RSSIInterface;
import com.dradalor.logginglib.LutLog;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function4;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implementation of the BLE Bluetooth Gatt callbacks
 */

public class LutBleDevice extends BluetoothGattCallback {

    private static final String LOGGER_TAG = "LutBleDevice";
    /**
     * Limits only how long each establishConnection attempt in connect may wait for its first
     * connection.
     */
    private static final int CONNECTION_TIMEOUT_MILLIS = 5000;

    private final RxBleDevice mBluetoothDevice;
    /**
     * Set by connect's success callback and cleared on a connection error or by disconnect; the
     * connect loop stops as soon as it is non-null.
     */
    private RxBleConnection mConnection;

    private final BleManufacturingData mManufacturingData;

    /**
     * Each installed executor pushes its busy stream here, and switchOnNext follows only the most
     * recently pushed one.
     */
    private Subject<Observable<Boolean>> mExecutingObservables = BehaviorSubject.create();

    /**
     * Both flags start false so that combineLatest can emit as soon as the other sources have
     * emitted.
     */
    private Subject<Boolean> mSelected = BehaviorSubject.createDefault(false);
    private Subject<Boolean> mClaimed = BehaviorSubject.createDefault(false);

    private Observable<BleDeviceData> mBleDeviceData;

    private Disposable mConnectionDisposable;

    /**
     * Makes any scheduled work fail immediately until setSingleThreadedExecutor replaces this
     * executor.
     */
    private @NonNull Executor mExecutor = command -> {
        throw new IllegalStateException("You forgot to set the executor on the LutBleDevice.");
    };

    public enum LightState {
        DISCONNECTED,
        CONNECTED,
        UNSELECTED,
        SELECTED,
        CLAIMED,
        FLASHING
    }

    /**
     * Maps CONNECTING to UNSELECTED and CONNECTED to a state chosen by the two flags; every other
     * connection state gives DISCONNECTED. For example, CONNECTED with selected true and claimed
     * false gives SELECTED, and with both true gives FLASHING.
     */
    @VisibleForTesting
    static final Function4<RxBleConnection.RxBleConnectionState, Boolean, Boolean, Boolean, BleDeviceData> sLightStateCombiner =
            (connectionState, executing, selected, claimed) -> {
                LightState state = LightState.DISCONNECTED;
                if (connectionState == RxBleConnection.RxBleConnectionState.CONNECTING) {
                    state = LightState.UNSELECTED;
                } else if (connectionState == RxBleConnection.RxBleConnectionState.CONNECTED) {
                    if (Boolean.FALSE.equals(selected) && Boolean.FALSE.equals(claimed)) {
                        state = LightState.UNSELECTED;
                    } else if (Boolean.TRUE.equals(selected) && Boolean.FALSE.equals(claimed)) {
                        state = LightState.SELECTED;
                    } else if (Boolean.FALSE.equals(selected) && Boolean.TRUE.equals(claimed)) {
                        state = LightState.CLAIMED;
                    } else if (Boolean.TRUE.equals(selected) && Boolean.TRUE.equals(claimed)) {
                        state = LightState.FLASHING;
                    }
                }
                // The executing flag passes through unchanged, whatever the light state.
                return new BleDeviceData(executing, state);
            };

    /**
     * Constructor, given a bluetooth device and the manufacturing data for the device.
     *
     * @param bluetoothDevice    representing the device
     * @param manufacturingData  BLE manufacturing data
     */
    public LutBleDevice(@NonNull RxBleDevice bluetoothDevice,
                        @NonNull BleManufacturingData manufacturingData) {

        mBluetoothDevice = bluetoothDevice;
        mManufacturingData = manufacturingData;

        // combineLatest waits until every source has emitted once, then re-runs the combiner on
        // each change from any source.
        mBleDeviceData = Observable.combineLatest(
                bluetoothDevice.observeConnectionStateChanges(),
                Observable.switchOnNext(mExecutingObservables),
                mSelected,
                mClaimed,
                sLightStateCombiner);
    }

    /**
     * Connects to the device on the executor, which blocks while each attempt is in progress,
     * without leaving a disposable with the calling classes. Up to five attempts are made; a
     * timed out attempt ends the retries.
     *
     * @param callback receiving notifications of connection state changes when desired.
     */
    public synchronized void connect(@Nullable OnBleConnectionStateChangeListener callback) {
        mExecutor.execute(() -> {
            // Held in an AtomicInteger so the error lambda can force it to zero.
            final AtomicInteger retryCount = new AtomicInteger(5);

            // Ends on success or when the count runs out. After a timeout the count is zeroed and
            // then decremented to -1, which also ends the loop.
            while (mConnection == null && retryCount.get() > 0) {
                LutLog.d(LOGGER_TAG, "Attempting to connect to: " + mBluetoothDevice.getMacAddress()
                        + ". Retries remaining: " + retryCount);

                final CountDownLatch connectionLatch = new CountDownLatch(1);

                // Passing false to establishConnection asks for a direct connection rather than
                // auto-connect.
                mConnectionDisposable = mBluetoothDevice.establishConnection( false)
                        .timeout(Observable.timer(CONNECTION_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS),
                                __ -> Observable.never())
                        .subscribe(connection -> {
                            // mConnection is set before the latch is released, so the loop check
                            // after await sees the connection.
                            mConnection = connection;
                            connectionLatch.countDown();
                            LutLog.d(LOGGER_TAG, "Connection successful for: " + mBluetoothDevice.getMacAddress());
                            if (callback != null) {
                                callback.onBleConnectionStateChanged(
                                        RxBleConnection.RxBleConnectionState.CONNECTED);
                            }
                        }, error -> {
                            // This also runs if an established connection later drops: it clears
                            // the connection and reports DISCONNECTED. Counting down a latch that
                            // was already released has no effect.
                            mConnection = null;
                            if (error instanceof TimeoutException) {
                                LutLog.e(LOGGER_TAG, "Timed out connecting to " +
                                        mBluetoothDevice.getMacAddress());
                                // A timeout stops any further attempts instead of retrying.
                                retryCount.set(0);
                            } else {
                                LutLog.e(LOGGER_TAG, "Cant connect to " +
                                        mBluetoothDevice.getMacAddress() + error);
                            }
                            if (callback != null) {
                                callback.onBleConnectionStateChanged(
                                        RxBleConnection.RxBleConnectionState.DISCONNECTED);
                            }
                            connectionLatch.countDown();
                        });
                try {
                    // Holds the executor thread until this attempt either connects or fails.
                    connectionLatch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    LutLog.e(LOGGER_TAG, "Interrupted waiting for connect", e);
                }
                // Every attempt uses up one retry, including a successful one. The non-null
                // connection still ends the loop.
                retryCount.getAndDecrement();
            }
        });
    }

    /**
     * Disconnects from the device on the executor, which blocks until the device reports the
     * disconnected state, without leaving a disposable with the calling classes.
     */
    public synchronized void disconnect() {
        mExecutor.execute(() -> {
            // Does nothing if connect has never started an attempt, or if this disconnect already
            // ran.
            if (mConnectionDisposable != null) {
                // In RxAndroidBle, disposing the establishConnection subscription is what closes
                // the link.
                mConnectionDisposable.dispose();
                CountDownLatch latch = new CountDownLatch(1);
                Disposable disposable = mBluetoothDevice.observeConnectionStateChanges()
                        .startWith(mBluetoothDevice.getConnectionState())
                        .subscribe(connectionState -> {
                            if (connectionState == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
                                latch.countDown();
                            }
                        }, __ -> latch.countDown());
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    LutLog.e(LOGGER_TAG, "Interrupted waiting for disconnect", e);
                }
                disposable.dispose();
                // Both fields are cleared only after the disconnect is confirmed, so a later
                // connect starts a fresh loop.
                mConnection = null;
                mConnectionDisposable = null;
            }
        });
    }

    public synchronized void executeCommand(LutBleCommand command) {
        // Commands block on their own latches. On a single-threaded executor they therefore run
        // one at a time, in order with connect and disconnect.
        mExecutor.execute(() -> {
            try {
                command.execute(this);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                LutLog.e(LOGGER_TAG, "Command execution failed.", e);
            }
        });
    }

    public Observable<BleDeviceData> getBleDeviceData() {
        return mBleDeviceData;
    }

    /**
     * @return BLE Mode of the device
     */
    public @NonNull
    BleMode getBleMode() {
        return mManufacturingData.getBleMode();
    }

    /**
     * @return Workflow in which the BLE module is running
     */
    public @NonNull
    BleWorkflow getBleWorkFlow() {
        return mManufacturingData.getWorkflow();
    }

    /**
     * @return BLE claiming status of the device
     */
    public @NonNull
    BleClaimingStatus getClaimingStatus() {
        return mManufacturingData.getClaimingStatus();
    }

    /**
     * @return this bluetooth device's current connection, or null when not connected
     */
    public @Nullable
    RxBleConnection getConnection() {
        return mConnection;
    }

    /**
     * @return device class of the device
     */
    public long getDeviceClass() {
        return mManufacturingData.getDeviceClass();
    }

    /**
     * @return BLE form factor of the device
     */
    public @NonNull
    BleFormFactor getFormFactor() {
        return mManufacturingData.getBleFormFactor();
    }

    /**
     * @return Serial Number of the device
     */
    public Long getSerialNumber() {
        return mManufacturingData.getSerialNumber();
    }

    /**
     * @return System Type of the device
     */
    public @NonNull
    BleSystemType getSystemType() {
        return mManufacturingData.getSystemType();
    }

    /**
     * Instructs the device to read the RSSI Value asynchronously and notify using the interface
     * callback.
     *
     * @param callback class that conforms to the RSSIInterface that will be called with the results.
     */
    @SuppressLint("CheckResult")
    public void readRssi(RSSIInterface callback) {
        // Reads the field once, so the null check and the call see the same connection.
        RxBleConnection connection = mConnection;
        if (connection != null) {
            // The subscription is not kept, and the callback runs on whichever thread the library
            // emits on.
            connection.readRssi().subscribe(callback::read,
                    error -> LutLog.e(LOGGER_TAG, "Failed to read RSSI", error));
        } else {
            LutLog.i(LOGGER_TAG, "connection is null");
        }
    }

    public void setClaimed(boolean claimed) {
        // Each new value makes the combined stream emit a fresh BleDeviceData.
        mClaimed.onNext(claimed);
    }

    public void setSelected(boolean selected) {
        mSelected.onNext(selected);
    }

    public void setSingleThreadedExecutor(@NonNull Executor executor) {
        final ObservableExecutor observableExecutor = new ObservableExecutor(executor);
        // The busy stream is pushed before the executor is swapped. Tasks sent through the new
        // executor are then already reflected in the combined state.
        mExecutingObservables.onNext(observableExecutor.getExecutingObservable());
        mExecutor = observableExecutor;
    }
}
