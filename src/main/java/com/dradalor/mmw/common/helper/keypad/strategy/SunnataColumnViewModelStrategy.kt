/*
 * Builds the sorted keypad columns for a Sunnata device using a fresh
 * SunnataButtonViewModelCreatorStrategy on every call. The right-most column is never shown.
 */
package com.dradalor.mmw.common.helper.keypad.strategy

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel
import com.dradalor.mmw.common.helper.keypad.KeypadColumnViewModelHelper
import com.dradalor.mmw.datastore.dao.generated.Device

class SunnataColumnViewModelStrategy constructor(device: Device) :
  IKeypadColumnViewModelCreatorStrategy {

  private val device = device

  override fun getSortedColumnViewModels(): List<KeypadColumnViewModel> =
    KeypadColumnViewModelHelper.getSortedColumnViewModels(
      device,
      SunnataButtonViewModelCreatorStrategy()
    )

  override fun shouldShowRightMostColumn() = false
}
