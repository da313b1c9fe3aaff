package com.dradalor.unifiedbackend.daugo.usecase

import com.dradalor.unifiedbackend.activation.enums.DiscoverableDeviceCategory
import com.dradalor.unifiedbackend.activation.enums.DiscoveryModeType

/**
 * Handler that ignores the discovery mode type and category.
 */
internal object DiscoveryModeCategoryNoOp: (DiscoveryModeType, DiscoverableDeviceCategory) -> Unit {
    /**
     * Both arguments are accepted and dropped, so any type and category combination is fine.
     */
    override operator fun invoke(type: DiscoveryModeType, category: DiscoverableDeviceCategory) {
    }
}
