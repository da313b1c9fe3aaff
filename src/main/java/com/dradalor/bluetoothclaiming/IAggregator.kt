/*
 * Defines how scan results are gathered into device trackers, which are exposed as a list, looked
 * up by serial, and announced through observables.
 */
package com.dradalor.bluetoothclaiming

import com.polidea.rxandroidble2.scan.ScanResult

import io.reactivex.Observable

interface IAggregator {
    var workflow: BleWorkflow

    val onBleDeviceFoundObservable: Observable<LutBleDevice>

    val deviceAddedObservable: Observable<DeviceTracker>

    val devices: List<DeviceTracker>

    fun put(result: ScanResult)

    fun clear()

    fun getDevice(serial: Long): DeviceTracker?
}
