/*
 * Keeps the last selected properties per device type in an in-memory map, so setting a type again
 * replaces its earlier value.
 */
package com.dradalor.unifiedbackend.adddevice.data.repository

import com.dradalor.unifiedbackend.adddevice.data.model.LastSelectedProperties
import com.dradalor.unifiedbackend.datamodel.DeviceType

class AddDevicePropertyRepo: IAddDevicePropertyRepo {
    private val lastSelectedPropertiesMap = mutableMapOf<DeviceType, LastSelectedProperties>()
    override fun getProperties(deviceType: DeviceType): LastSelectedProperties {
        // A type that was never set gets a new default instance, and that default is not stored in
        // the map.
        return lastSelectedPropertiesMap[deviceType] ?: LastSelectedProperties()
    }

    override fun setProperties(deviceType: DeviceType, propertyModel: LastSelectedProperties) {
        lastSelectedPropertiesMap[deviceType] = propertyModel
    }

}
