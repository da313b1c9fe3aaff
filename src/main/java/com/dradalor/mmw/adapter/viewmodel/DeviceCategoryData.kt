/*
 * Pairs a device category with its display string and icon resources.
 */
package com.dradalor.mmw.adapter.viewmodel

import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum

data class DeviceCategoryData(
    val deviceCategory: DeviceCategoryEnum,
    val displayStringResource: Int,
    val drawableResourceIcon: Int
) {
    /**
     * Takes both resources from the enum itself, using its value as the string resource id.
     */
    constructor(deviceCategoryEnum: DeviceCategoryEnum) : this(
        deviceCategoryEnum,
        deviceCategoryEnum.value,
        deviceCategoryEnum.drawableResource
    )
}
