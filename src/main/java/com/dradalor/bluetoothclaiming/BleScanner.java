/*
 * Runs a low-latency BLE scan and republishes qualifying results through java.util.Observable,
 * which is how Aggregator receives them. start subscribes and keeps the subscription so that stop
 * can dispose it, and the field holds only the latest subscription. Scan errors are logged, then
 * sorted by reason into an analytics event, a listener callback or a log line.
 */
package com.dradalor.bluetoothclaiming;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dradalor.analyticslib.DradalorAnalytics;
import com.dradalor.bluetoothclaiming.interfaces.OnBleScanErrorListener;
import com.dradalor.logginglib.LutLog;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.disposables.Disposable;

import java.util.Observable;

/**
 * Scans for BLE devices and notifies observers of each scan result that is long enough
 * and carries the expected manufacturer data.
 */
public class BleScanner extends Observable {
    private static final String LOGGER_TAG = "BleScanner";
    /**
     * Results whose raw record is shorter than this are ignored, as are records without data for
     * the manufacturer ID below.
     */
    private static final int ADVERTISEMENT_LENGTH = 31;

    private Disposable mScannerDisposable;
    private RxBleClient mRxBleClient;
    private OnBleScanErrorListener mErrorListener;
    /**
     * Package-visible so that BleManufacturingData reads the same block the filter checked.
     */
    static final int DRADALOR_MANUFACTURER_ID = 0x04de;

    public BleScanner(@NonNull Context context, OnBleScanErrorListener errorListener) {
        mRxBleClient = RxBleClient.create(context);
        mErrorListener = errorListener;
    }

    public void start() {
        mScannerDisposable =
                mRxBleClient.scanBleDevices(
                        new ScanSettings.Builder()
                                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                                .build())
                        .subscribe(
                                scanResult -> {
                                    if (scanResult.getScanRecord().getBytes().length >= ADVERTISEMENT_LENGTH
                                            && scanResult.getScanRecord().getManufacturerSpecificData(DRADALOR_MANUFACTURER_ID) != null) {
                                        // java.util.Observable delivers nothing unless setChanged
                                        // is called before each notifyObservers.
                                        setChanged();
                                        // Observers run synchronously on the thread that emits
                                        // scan results.
                                        notifyObservers(scanResult);
                                    }
                                }, scanError -> {
                                    // An error ends the Rx scan stream, so no more results arrive
                                    // until start is called again.
                                    LutLog.e(LOGGER_TAG, "Got error while scanning.", scanError);
                                    // Errors other than BleScanException are only logged.
                                    if (scanError instanceof BleScanException) {
                                        switch (((BleScanException) scanError).getReason()) {
                                            case BleScanException.BLUETOOTH_DISABLED:
                                                // Bluetooth being off is only tagged for analytics;
                                                // no listener is told.
                                                DradalorAnalytics.tagEvent(AnalyticConstants.EVENT_BLUETOOTH_OFF);
                                                break;
                                            case BleScanException.BLUETOOTH_CANNOT_START:
                                            // Both of these cases are reported to the listener as
                                            // permission problems.
                                            case BleScanException.LOCATION_PERMISSION_MISSING:
                                                mErrorListener.onPermissionsErrorEncountered(scanError);
                                                break;
                                            case BleScanException.SCAN_FAILED_ALREADY_STARTED:
                                                LutLog.e(LOGGER_TAG, "Bluetooth Scanner Already started");
                                                break;
                                            default:
                                                // Any other scan failure reason goes to the general
                                                // failure callback.
                                                mErrorListener.onBluetoothScanFailed(scanError);
                                                break;
                                        }
                                    }
                                });
    }

    public void stop() {
        // Does nothing if start was never called.
        if (mScannerDisposable != null)
            mScannerDisposable.dispose();
    }
}
