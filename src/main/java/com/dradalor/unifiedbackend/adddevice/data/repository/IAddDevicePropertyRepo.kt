package com.dradalor.unifiedbackend.adddevice.data.repository

import com.dradalor.unifiedbackend.adddevice.data.model.LastSelectedProperties
import com.dradalor.unifiedbackend.datamodel.DeviceType

/**
 * This is a utility repository for recording device type specific properties while UI navigates userflow.
 */
interface IAddDevicePropertyRepo {
    /**
     * Never null. A type with nothing recorded yields a default value.
     */
    fun getProperties(deviceType: DeviceType): LastSelectedProperties
    /**
     * Overwrites what was recorded earlier for the same device type.
     */
    fun setProperties(deviceType: DeviceType, propertyModel: LastSelectedProperties)
}
