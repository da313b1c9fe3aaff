/*
 * Defines a cache of last selected properties, stored and read back per product reference string.
 */
package com.dradalor.unifiedbackend.adddevice.data.repository

import com.dradalor.unifiedbackend.adddevice.data.model.LastSelectedProperties

interface IAddDevicePropertyCache {

    fun getProperties(productReference: String) : LastSelectedProperties
    fun setProperties(productReference: String, propertyModel: LastSelectedProperties)
}
