/*
 * Keeps one LastSelectedProperties per product reference for the life of the instance;
 * setProperties overwrites any earlier entry for that reference, and getProperties falls back to a
 * default.
 */
package com.dradalor.unifiedbackend.adddevice.data.repository

import com.dradalor.unifiedbackend.adddevice.data.model.LastSelectedProperties

/**
 * In-memory cache that stores last selected properties keyed by product reference
 */
class AddDevicePropertyCache : IAddDevicePropertyCache {
    private val lastSelectedPropertiesMap = mutableMapOf<String, LastSelectedProperties>()

    override fun getProperties(productReference: String): LastSelectedProperties {
        // A miss builds a fresh default on each call without storing it in the map.
        return lastSelectedPropertiesMap[productReference] ?: LastSelectedProperties()
    }

    override fun setProperties(
        productReference: String,
        propertyModel: LastSelectedProperties
    ) {
        lastSelectedPropertiesMap[productReference] = propertyModel
    }
}
