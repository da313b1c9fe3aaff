/*
 * Runs non-connectable, low-latency BLE advertising whose only payload is the service UUID encoded
 * from the current advertisement data. Failures arrive either as exceptions thrown inside start or
 * later through the AdvertiseCallback, and both paths clear isAdvertising and invoke the stored
 * error callback. restartWithAdvertisement reuses the callback from the last start, so start must
 * run first for errors to reach a caller.
 */
package com.dradalor.bluetoothclaiming

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.os.ParcelUuid
import com.dradalor.bluetoothclaiming.extensions.LOGGER_TAG
import com.dradalor.bluetoothclaiming.interfaces.IBleAdvertiser
import com.dradalor.logginglib.LutLog
import kotlinx.coroutines.CoroutineScope

class BleAdvertiser constructor(
    override var advertisementData: BleAdvertisementData
) : IBleAdvertiser {

    private val advertisSettings: AdvertiseSettings = AdvertiseSettings.Builder()
        .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
        .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
        .setConnectable(false)
        .build()

    /**
     * Resolved on first use from the default adapter, so any failure to get it surfaces inside the
     * first start or stop call, where it is caught and logged.
     */
    private val advertiser: BluetoothLeAdvertiser by lazy {
        LutLog.i(LOGGER_TAG, "initialized bluetoothLE advertiser")
        BluetoothAdapter.getDefaultAdapter().bluetoothLeAdvertiser
    }

    /**
     * Empty until start runs, then shared by later restarts and by asynchronous start failures.
     */
    private var onErrorCallback: () -> Unit = {}

    private val mAdvertiseCallback = object : AdvertiseCallback() {
        val LOGGER_TAG = "BLEAdvertiseCallback"

        override fun onStartFailure(errorCode: Int) {
            super.onStartFailure(errorCode)
            LutLog.d(LOGGER_TAG, "Start failure: $errorCode")
            // Failures are reported after start has already set isAdvertising to true, so clearing
            // it here lets the next restart go through.
            isAdvertising = false
            this@BleAdvertiser.onErrorCallback()
        }

        override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
            super.onStartSuccess(settingsInEffect)
            LutLog.d(LOGGER_TAG, "Start success")
        }
    }

    private var isAdvertising = false

    override fun restartWithAdvertisement(newAdvertisementData: BleAdvertisementData, coroutineScope: CoroutineScope){
        // Skips the restart only when advertising is believed active and the data is equal by
        // data-class equality, e.g. a repeated threshold of -50 with every other field unchanged.
        if(isAdvertising && advertisementData == newAdvertisementData){
            return
        }
        stop()
        advertisementData = newAdvertisementData
        start(coroutineScope, onErrorCallback)
    }

    override fun start (coroutineScope: CoroutineScope, onError: () -> Unit){
        onErrorCallback = onError
        val data = AdvertiseData.Builder()
            .addServiceUuid(ParcelUuid(advertisementData.toUUID()))
            .build()
        try {
            advertiser.startAdvertising(advertisSettings, data, mAdvertiseCallback)
            LutLog.i(LOGGER_TAG, "Started BLE advertisement with Rssi: ${advertisementData.rssiThreshold}")
            // Set as soon as startAdvertising returns, before the callback reports success.
            isAdvertising = true
        } catch (e: SecurityException) {
            LutLog.e(LOGGER_TAG, e.message)
            isAdvertising = false
            onError()
        } catch (e: java.lang.IllegalStateException) {
            LutLog.e(LOGGER_TAG, e.message)
            isAdvertising = false
            onError()
        } catch (e: NullPointerException) {
            LutLog.e(LOGGER_TAG, e.message)
            isAdvertising = false
            onError()
        }
    }

    override fun stop(){
        try {
            advertiser.stopAdvertising(mAdvertiseCallback)
        } catch (e: SecurityException) {
            LutLog.e(LOGGER_TAG, e.message)
        } catch (e: NullPointerException) {
            LutLog.e(LOGGER_TAG, e.message)
        }
        // Cleared even when stopping threw, so a following restart always starts again.
        isAdvertising = false
    }
}
