package com.dradalor.unifiedbackend

import com.dradalor.unifiedbackend.adddevice.data.repository.AddDevicePropertyCache

/**
 * Creates the property cache used by the add-device flow.
 *
 * Each call returns a new [AddDevicePropertyCache].
 */
private object AddDevicePropertyCacheProvider : () -> AddDevicePropertyCache {
    /**
     * Constructs a new cache on every call; nothing is kept between calls.
     */
    override fun invoke(): AddDevicePropertyCache = AddDevicePropertyCache()
}
