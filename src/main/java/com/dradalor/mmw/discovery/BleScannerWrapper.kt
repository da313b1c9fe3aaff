/*
 * Converts BLE scan results into BleDeviceInfo records and hands each one to the
 * onBleDeviceDiscovered callback. start registers this object as a java.util Observer of the
 * scanner and stop unregisters it; every notification arrives through update. Results whose
 * manufacturing data cannot be parsed are dropped, and the error is logged once per MAC address.
 */
package com.dradalor.mmw.discovery

import androidx.annotation.VisibleForTesting
import com.dradalor.bluetoothclaiming.BleManufacturingData
import com.dradalor.bluetoothclaiming.BleScanner
import com.dradalor.bluetoothclaiming.LutBleDevice
import com.dradalor.leap.common.model.DeviceClass
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.unifiedbackend.activation.assignment.BleAssignmentData
import com.dradalor.unifiedbackend.activation.deviceInfo.BleDeviceInfo
import com.dradalor.unifiedbackend.activation.deviceInfo.BleFormFactor
import com.dradalor.unifiedbackend.activation.deviceInfo.PhysicalDeviceMetaData
import com.dradalor.unifiedbackend.activation.discovery.discoverysets.discoverer.IBleScanner
import com.dradalor.unifiedbackend.activation.enums.PhysicalDeviceState
import com.polidea.rxandroidble2.scan.ScanResult
import java.util.Observable
import java.util.Observer
import java.util.concurrent.Executors

/**
 * A wrapper for the [BleScanner] class used to scan for devices.
 *
 * @property bleScanner The device scanner used to scan for devices.
 * @property onBleDeviceDiscovered A callback that is called when a device is discovered.
 */
class BleScannerWrapper(
    private val bleScanner: BleScanner,
    override var onBleDeviceDiscovered: ((BleDeviceInfo) -> Unit)? = null,
): IBleScanner, Observer {
    /**
     * Holds MAC addresses whose conversion has already failed; entries are never removed, so each
     * device's error is logged at most once for the life of this object.
     */
    @VisibleForTesting
    val malformedDevices = mutableSetOf<String>()
    override fun start() {
        // Registering before starting means no early result is missed; stop reverses the order.
        bleScanner.addObserver(this)
        bleScanner.start()
    }

    override fun stop() {
        bleScanner.stop()
        bleScanner.deleteObserver(this)
    }

    override fun update(o: Observable?, arg: Any?) {
        // Any other argument type is ignored, and nothing is delivered while the callback is null.
        if (arg is ScanResult) {
            try {
                onBleDeviceDiscovered?.invoke(convertScanResultToDevice(arg))
            } catch (e: IllegalArgumentException) {
                if (!malformedDevices.contains(arg.bleDevice.macAddress)) {
                    LutLog.e(
                        LOGGER_TAG,
                        "Couldn't make manufacturing data - We are Printing this Log only once but it is happening every single time we hear back from this device",
                        e
                    )
                    malformedDevices.add(arg.bleDevice.macAddress)
                }
            }
        }
    }

    @VisibleForTesting
    @Throws(IllegalStateException::class)
    fun convertScanResultToDevice(result: ScanResult): BleDeviceInfo {
        val progManufacturingData = BleManufacturingData(result)
        val bleDevice = result.bleDevice
        val deviceWithManData = LutBleDevice(bleDevice, progManufacturingData).apply {
            // Every scan result gets a new LutBleDevice with its own one-thread executor, even for
            // a device already seen.
            setSingleThreadedExecutor(Executors.newFixedThreadPool(1))
        }

        // Serial number and device class are reinterpreted as unsigned values for the metadata
        // types.
        val serialNumber = progManufacturingData.serialNumber.toUInt()
        val deviceClassId = deviceWithManData.getDeviceClass().toUInt()

        val deviceClass = DeviceClass(
            intVal = deviceClassId,
        )

        val physicalDeviceMetaData = PhysicalDeviceMetaData(
            serialNumber = serialNumber,
            deviceClass = deviceClass,
        )

        // A fresh record always starts as DISCONNECTED, with empty assignment data and
        // lastHeardTime set to the current time. The form factor is looked up by its advertisement
        // key, and the LutBleDevice is wrapped in BleNativeDevice, which BleNotifierWrapper casts
        // back to.
        return BleDeviceInfo(
            physicalDeviceMetaData = physicalDeviceMetaData,
            bleFormFactor = BleFormFactor.fromKey(progManufacturingData.getBleFormFactor().
            getAdvertisementKey().toUInt()),
            systemType = progManufacturingData.getSystemType().toSystemType() ,
            bleMode = progManufacturingData.getBleMode().toKmmBleMode(),
            bleClaimingStatus = progManufacturingData.getClaimingStatus().toClaimingStatus(),
            discoveryMode = progManufacturingData.getWorkflow().toDiscoveryMode(),
            fwRevision = progManufacturingData.getFWRevision().toString(),
            nativeDevice = BleNativeDevice(deviceWithManData),
            bleAssignmentData = BleAssignmentData(),
            lastHeardTime = System.currentTimeMillis(),
            deviceState = PhysicalDeviceState.DISCONNECTED,
        )
    }
}
