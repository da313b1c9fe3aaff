/*
 * Supplies two in-memory device lists, one for system devices and one for Bluetooth devices, to
 * whoever asks for them. Both lists are constructor defaults, so callers can replace either one,
 * and the getters only hand back what was stored. There is no loading, refreshing or filtering;
 * the data stays the same for the life of the instance.
 */
package com.dradalor.unifiedbackend.able.repo

import com.dradalor.unifiedbackend.able.DeviceDataModel

/**
 * By default the system list has 34 entries and the Bluetooth list has 17, the same as the first
 * 17 system entries. Each entry is built from three strings. Names count from 1 but list indexes
 * from 0, so index 0 holds "Device 1" and index 33 holds "Device 34".
 */
class AbleRepo(
    private val devicesSystem: List<DeviceDataModel> = listOf(
        DeviceDataModel("0x23762434", "Device 1", "-40 dBm"),
        DeviceDataModel("0x23A932C1", "Device 2", "-45 dBm"),
        DeviceDataModel("0xA9234F89", "Device 3", "-35 dBm"),
        DeviceDataModel("0xB3124234", "Device 4", "-48 dBm"),
        DeviceDataModel("0xC97345D0", "Device 5", "-50 dBm"),
        DeviceDataModel("0xD392A234", "Device 6", "-39 dBm"),
        DeviceDataModel("0xE542F899", "Device 7", "-42 dBm"),
        DeviceDataModel("0xF7326A91", "Device 8", "-44 dBm"),
        DeviceDataModel("0x08A23474", "Device 9", "-38 dBm"),
        DeviceDataModel("0x187A9372", "Device 10", "-41 dBm"),
        DeviceDataModel("0x2938D982", "Device 11", "-47 dBm"),
        DeviceDataModel("0x38A736C9", "Device 12", "-40 dBm"),
        DeviceDataModel("0x48A9374B", "Device 13", "-36 dBm"),
        DeviceDataModel("0x59B42F11", "Device 14", "-45 dBm"),
        DeviceDataModel("0x6A13872F", "Device 15", "-43 dBm"),
        DeviceDataModel("0x7B349AF8", "Device 16", "-38 dBm"),
        DeviceDataModel("0x8C832901", "Device 17", "-42 dBm"),
        DeviceDataModel("0x9D7A634A", "Device 18", "-46 dBm"),
        DeviceDataModel("0xAD832714", "Device 19", "-44 dBm"),
        DeviceDataModel("0xBC836509", "Device 20", "-39 dBm"),
        DeviceDataModel("0xC28F4C9D", "Device 21", "-48 dBm"),
        DeviceDataModel("0xD38A732D", "Device 22", "-50 dBm"),
        DeviceDataModel("0xE44A8224", "Device 23", "-35 dBm"),
        DeviceDataModel("0xF55C0D6E", "Device 24", "-40 dBm"),
        DeviceDataModel("0x06340F91", "Device 25", "-41 dBm"),
        DeviceDataModel("0x134A5F77", "Device 26", "-46 dBm"),
        DeviceDataModel("0x243B9871", "Device 27", "-43 dBm"),
        DeviceDataModel("0x356A2435", "Device 28", "-42 dBm"),
        DeviceDataModel("0x467F8490", "Device 29", "-47 dBm"),
        DeviceDataModel("0x578C391A", "Device 30", "-49 dBm"),
        DeviceDataModel("0x689A2F12", "Device 31", "-44 dBm"),
        DeviceDataModel("0x79B2746D", "Device 32", "-41 dBm"),
        DeviceDataModel("0x8AD7396F", "Device 33", "-36 dBm"),
        DeviceDataModel("0x9B8C506D", "Device 34", "-40 dBm")
    ),
    private val devicesBluetooth: List<DeviceDataModel> = listOf(
        DeviceDataModel("0x23762434", "Device 1", "-40 dBm"),
        DeviceDataModel("0x23A932C1", "Device 2", "-45 dBm"),
        DeviceDataModel("0xA9234F89", "Device 3", "-35 dBm"),
        DeviceDataModel("0xB3124234", "Device 4", "-48 dBm"),
        DeviceDataModel("0xC97345D0", "Device 5", "-50 dBm"),
        DeviceDataModel("0xD392A234", "Device 6", "-39 dBm"),
        DeviceDataModel("0xE542F899", "Device 7", "-42 dBm"),
        DeviceDataModel("0xF7326A91", "Device 8", "-44 dBm"),
        DeviceDataModel("0x08A23474", "Device 9", "-38 dBm"),
        DeviceDataModel("0x187A9372", "Device 10", "-41 dBm"),
        DeviceDataModel("0x2938D982", "Device 11", "-47 dBm"),
        DeviceDataModel("0x38A736C9", "Device 12", "-40 dBm"),
        DeviceDataModel("0x48A9374B", "Device 13", "-36 dBm"),
        DeviceDataModel("0x59B42F11", "Device 14", "-45 dBm"),
        DeviceDataModel("0x6A13872F", "Device 15", "-43 dBm"),
        DeviceDataModel("0x7B349AF8", "Device 16", "-38 dBm"),
        DeviceDataModel("0x8C832901", "Device 17", "-42 dBm")
    )
) {
    // Returns the stored system list itself rather than a copy, so every call gives the same
    // instance in the same order.
    fun getDeviceListSystem(): List<DeviceDataModel> {
        return devicesSystem
    }

    // Returns the stored Bluetooth list unchanged; with the defaults its 17 entries match system
    // entries 0 through 16.
    fun getDeviceListBluetooth(): List<DeviceDataModel> {
        return devicesBluetooth
    }
}
