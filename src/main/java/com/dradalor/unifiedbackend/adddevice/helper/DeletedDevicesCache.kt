/*
 * Holds an in-memory set of device strings that grows on deletion and can be trimmed later.
 */
package com.dradalor.unifiedbackend.adddevice.helper

import com.dradalor.leap.common.url.DeviceHref

/*
 * Keeps track of devices for which deletion has been requested.
 */
class DeletedDevicesCache {
    private val _deletedDevices: MutableSet<String> = mutableSetOf()
    fun getDeletedDevices() : Set<String> {
        // Returns the backing set itself, so later additions and removals show through to anyone
        // holding this reference.
        return _deletedDevices
    }

    fun onDeviceDeleted(device: DeviceHref) {
        _deletedDevices.add(device.url)
    }

    fun removeCache(device: DeviceHref) : Boolean {
        // Returns true only when the given string was present and got removed.
        return _deletedDevices.remove(device.href)
    }
}
