/*
 * Drives selection and deselection of a BLE device by turning selector callbacks and the device's
 * data stream into PhysicalDeviceState values for a listener the caller supplies. One select call
 * can invoke the listener several times, in whatever order the callbacks arrive. The disposable
 * field is shared by both methods and holds the data subscription from the most recent select.
 */
package com.dradalor.mmw.discovery

import android.annotation.SuppressLint
import androidx.annotation.VisibleForTesting
import com.dradalor.bluetoothclaiming.BleDeviceSelector
import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.bluetoothclaiming.interfaces.OnBleConnectionStateChangeListener
import com.dradalor.bluetoothclaiming.interfaces.OnBleDeviceDeselectedListener
import com.dradalor.bluetoothclaiming.interfaces.OnBleDeviceSelectedListener
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.discovery.selector.notifier.IBleNotifier
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.polidea.rxandroidble2.RxBleConnection
import io.reactivex.disposables.Disposable

/**
 * A wrapper for the [BleDeviceSelector] class used to select and deselect devices.
 *
 * @property deviceSelector The device selector used to select and deselect devices.
 */
class BleNotifierWrapper(
    private val deviceSelector: BleDeviceSelector,
): IBleNotifier {
    /**
     * Only one subscription is kept; a new select or a successful deselect ends it.
     */
    @VisibleForTesting
    var disposable: Disposable? = null

    @SuppressLint("CheckResult")
    override suspend fun select(device: BleDeviceInfo, listener: (PhysicalDeviceState) -> Unit) {
        LutLog.d(LOGGER_TAG, "Selecting -- ${device.productName} -- ${device.serialNumber}")

        // The scanner wrapper stores its LutBleDevice inside BleNativeDevice; any other native
        // type makes this cast throw ClassCastException.
        val bleDevice = (device.nativeDevice as BleNativeDevice).device

        // Stops the previous device's light-state updates from reaching a listener.
        disposable?.dispose()

        deviceSelector.connect(bleDevice, object : OnBleConnectionStateChangeListener {
            override fun onBleConnectionStateChanged(connectionState: RxBleConnection.RxBleConnectionState) {
                // Only CONNECTED maps to SELECTING; every other connection state is reported as
                // DISCONNECTED.
                when (connectionState) {
                    RxBleConnection.RxBleConnectionState.CONNECTED ->
                        listener(PhysicalDeviceState.SELECTING)
                    else -> listener(PhysicalDeviceState.DISCONNECTED)
                }
                LutLog.i(LOGGER_TAG,"New Ble Connection State - $connectionState")
            }
        })

        // Each emission's lightState is forwarded until this subscription is disposed.
        disposable = bleDevice.bleDeviceData.subscribe {
            listener(it.lightState.toDeviceState())
        }
        deviceSelector.selectDevice(bleDevice, object: OnBleDeviceSelectedListener {
            override fun onResponseReceived(device: LutBleDevice?) {
                // A null device means selection failed.
                when(device) {
                    null -> listener(PhysicalDeviceState.DISCONNECTED)
                    else -> listener(PhysicalDeviceState.SELECTED)
                }
            }
        })
    }

    override suspend fun deselect(device: BleDeviceInfo, listener: (PhysicalDeviceState) -> Unit,disconnect : Boolean) {
        // A device already marked DISCONNECTED is skipped, and the listener is not called.
        if (device.deviceState != PhysicalDeviceState.DISCONNECTED) {
            LutLog.d(
                LOGGER_TAG,
                "Deselecting -- ${device.productName} -- ${device.serialNumber} "
            )

            val bleDevice = (device.nativeDevice as BleNativeDevice).device

            // The disconnect flag goes to the selector unchanged.
            deviceSelector.deselectDevice(bleDevice, object : OnBleDeviceDeselectedListener {
                override fun onDeselectionResponseReceived(isDeselected: Boolean) {
                    when (isDeselected) {
                        true -> {
                            // The state is set before the listener runs, so a listener that reads
                            // device.deviceState sees DISCONNECTED.
                            device.deviceState = PhysicalDeviceState.DISCONNECTED
                            disposable?.dispose()
                            disposable = null
                            listener(PhysicalDeviceState.DISCONNECTED)
                        }
                        else ->{
                            LutLog.e(LOGGER_TAG,"device is already at the disconnected state --  " +
                                "${device.productName} -- ${device.serialNumber}")
                            // The stored state is left unchanged and reported back as is.
                            listener(device.deviceState)
                        }

                    }

                }
            },disconnect)
        }
    }
}
