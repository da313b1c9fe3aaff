package com.dradalor.unifiedbackend.adddevice.helper

import com.dradalor.unifiedbackend.datamodel.DeviceType

/**
 * A helper class that is used for getting the metadata for the add device process.
 */
class AddDeviceDataSourceHelper {

    /**
     * This will return a list where multiple member devices fall under a root device.
     */
    fun getDevices(): List<Pair<DeviceType, List<DeviceType>>> {
        // setOf keeps insertion order, so toList yields 2B, 3BRL, 4B in that order.
        val listOfAllChildDevices = setOf(
            DeviceType.SUNNATA_KEYPAD_2B,
            DeviceType.SUNNATA_KEYPAD_3BRL,
            DeviceType.SUNNATA_KEYPAD_4B)


        val listOfRootDevices = ArrayList<Pair<DeviceType, List<DeviceType>>>().apply {
            add(Pair(DeviceType.SUNNATA_KEYPAD, listOfAllChildDevices.toList()))
            // An empty list means this root device has no member devices.
            add(Pair(DeviceType.SUNNATA_DIMMER, emptyList()))
            add(Pair(DeviceType.SUNNATA_SWITCH, emptyList()))
        }

        return listOfRootDevices
    }
}
