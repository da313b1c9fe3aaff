package com.dradalor.bluetoothclaiming

import android.annotation.SuppressLint

import com.dradalor.bluetoothclaiming.command.DeselectDeviceCommand
import com.dradalor.bluetoothclaiming.command.LutBleCommand
import com.dradalor.bluetoothclaiming.command.SelectDeviceCommand
import com.dradalor.bluetoothclaiming.extensions.LOGGER_TAG
import com.dradalor.bluetoothclaiming.interfaces.OnBleConnectionStateChangeListener
import com.dradalor.bluetoothclaiming.interfaces.OnBleDeviceDeselectedListener
import com.dradalor.bluetoothclaiming.interfaces.OnBleDeviceSelectedListener
import com.dradalor.logginglib.LutLog

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * Contains all the logic to communicate with lights via BLE.
 */
class BleDeviceSelector {
    /**
     * Encapsulates the BLE data received by the light. The inner type of this
     * subject is a stream emitting [BleDeviceData]. These successive emissions of
     * the inner data must be connected to an associated [LutBleDevice].
     */
    private val mBleDeviceData: Subject<Observable<BleDeviceData>> = BehaviorSubject.create()

    /**
     * Connect to a [device] via BLE and publish its [BleDeviceData] stream.
     */
    fun connect(device: LutBleDevice, listener: OnBleConnectionStateChangeListener) {
        // The stream is published before connecting, so the BehaviorSubject already holds this
        // device's data when connection events start. New subscribers get only the latest stream.
        // Leading DISCONNECTED states are skipped until the first other state arrives.
        mBleDeviceData.onNext(
            device.bleDeviceData.skipWhile { selectorData ->
                selectorData.lightState == LutBleDevice.LightState.DISCONNECTED
            },
        )
        device.connect(listener)
    }

    /**
     * Sends a BLE command to perform the deselection action. High level overview flow:
     * 1. Transmit the BLE command to the device to be deselected
     * 2. Listen for the response
     * 3. Once a response from the device is received, relay it to the user
     */
    fun deselectDevice(device: LutBleDevice, listener: OnBleDeviceDeselectedListener, disconnect: Boolean = true) {
        // submit command
        device.executeCommand(
            DeselectDeviceCommand { result ->
                listener.onDeselectionResponseReceived(
                    (result == LutBleCommand.CommandResult.COMMAND_SUCCESS)
                )

                // Only COMMAND_SUCCESS and COMMAND_FAILURE are logged. Any other result just
                // reaches the listener as false.
                if (result == LutBleCommand.CommandResult.COMMAND_SUCCESS) {
                    LutLog.i(LOGGER_TAG, "device de-selected successfully: ${device.serialNumber}")
                } else if (result == LutBleCommand.CommandResult.COMMAND_FAILURE) {
                    LutLog.e(LOGGER_TAG, "failure while deselecting device: ${device.serialNumber}")
                }

                // The device disconnects whatever the result, after the listener has been told.
                if (disconnect) {
                    device.disconnect()
                }
            },
        )
    }

    /**
     * Sends a BLE command to perform the selection action. High level overview flow:
     * 1. Transmit the BLE command to the device to be selected
     * 2. Listen for the response, parse its contents
     * 3. Once a response from the device is received, relay it to the user
     */
    @SuppressLint("CheckResult")
    fun selectDevice(device: LutBleDevice, listener: OnBleDeviceSelectedListener) {
        // The listener gets the device only on COMMAND_SUCCESS and null otherwise. Only
        // COMMAND_FAILURE is logged.
        device.executeCommand(
            SelectDeviceCommand { result ->
                listener.onResponseReceived(
                    if (LutBleCommand.CommandResult.COMMAND_SUCCESS == result) {
                        device // response received is that of success!
                    } else {
                        null
                    },
                )

                if (result == LutBleCommand.CommandResult.COMMAND_FAILURE) {
                    LutLog.e(LOGGER_TAG, "error selecting device ${device.serialNumber}")
                }
            },
        )
    }
}
