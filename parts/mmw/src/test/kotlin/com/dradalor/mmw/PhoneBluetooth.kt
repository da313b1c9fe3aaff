package com.dradalor.mmw

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import standin.ble.BleAir
import standin.ble.BleDevice

/**
 * The phone's Bluetooth radio, which StartApp's driver and the app's tests turn on: a Bluetooth LE phone with its
 * adapter on and LE advertising, the "Nearby devices" and location permissions allowed (as a user does in the
 * system's dialogs or settings), and the BLE stand-in's devices (stubs/ble) in the air around the phone.
 */
object PhoneBluetooth {
    fun turnOn(vararg devices: BleDevice): BleAir {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
        )
        return BleAir(adapter, devices.toList()).start()
    }
}
