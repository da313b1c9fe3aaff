/*
 * Pairs a device category with a display string resource and an icon resource, taken from the
 * category enum by default.
 */
package com.dradalor.mmw.adapter.viewmodel

import com.dradalor.mmw.common.enums.device.DeviceCategoryEnum

data class DeviceCategoryViewModel(
  val deviceCategory: DeviceCategoryEnum,
  val displayStringResource: Int,
  val drawableResourceIcon: Int
) {

  constructor(deviceCategoryEnum: DeviceCategoryEnum) : this(deviceCategoryEnum, deviceCategoryEnum.value, deviceCategoryEnum.drawableResource)

}
