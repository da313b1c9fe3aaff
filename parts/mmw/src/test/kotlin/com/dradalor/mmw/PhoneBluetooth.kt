package com.dradalor.mmw

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import java.util.UUID
import org.robolectric.Shadows.shadowOf
import standin.ble.BleAir
import standin.ble.BleDevice

/**
 * The phone's Bluetooth radio in the app's process: a Bluetooth LE phone with its adapter on and LE advertising, the
 * "Nearby devices" and location permissions allowed (as a user does in the system's dialogs or settings), and the BLE
 * stand-in's devices (stubs/ble) in the air around the phone. The phone turns it on at its start when the setting
 * `phone.ble` names the devices (empty: none), each `SERIAL:CLASS` in hex with its options after further ':'
 * (`form=N`, `system=N`, `set=N`, `features=MASK`, `rssi=DBM`, `claimed`: claimed by another claimer), separated by
 * ',': e.g. `-Dphone.ble=01234567:04010000,01234568:04010000:features=6`. What the devices do (selected, claimed,
 * back to the box...) the phone sees happen, one line each.
 */
object PhoneBluetooth {
    private var air: BleAir? = null

    fun boot() {
        System.getProperty("phone.ble")?.let { setting -> air = turnOn(setting.split(',').filter { it.isNotBlank() }.map(::device)) }
    }

    /** What the devices reported since the last look. */
    fun reports(): List<String> = air?.reports?.let { generateSequence { it.poll() }.toList() } ?: emptyList()

    private fun device(declared: String): BleDevice {
        val fields = declared.trim().split(':')
        val options = fields.drop(2).associate { it.substringBefore('=') to it.substringAfter('=', "") }
        val device = BleDevice(fields[0].toLong(16), fields[1].toLong(16), options["form"]?.toInt() ?: 1,
            options["system"]?.toInt() ?: BleDevice.RA, options["set"]?.toInt() ?: BleDevice.LAMPS,
            options["features"]?.toLong() ?: 0b1, options["rssi"]?.toInt() ?: -40)
        return if ("claimed" in options) device.claimedBy(UUID.randomUUID()) else device
    }

    private fun turnOn(devices: List<BleDevice>): BleAir {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
        )
        return BleAir(adapter, devices).start()
    }
}
