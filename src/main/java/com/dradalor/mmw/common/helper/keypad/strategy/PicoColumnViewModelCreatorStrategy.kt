/*
 * Builds the sorted keypad columns for a Pico device by handing the device and the injected button
 * strategy to KeypadColumnViewModelHelper. The right-most column is never shown.
 */
package com.dradalor.mmw.common.helper.keypad.strategy

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel
import com.dradalor.mmw.common.helper.keypad.KeypadColumnViewModelHelper
import com.dradalor.mmw.datastore.dao.generated.Device

class PicoColumnViewModelCreatorStrategy constructor(
  device: Device,
  buttonViewModelCreatorStrategy: IKeypadButtonViewModelCreatorStrategy
) : IKeypadColumnViewModelCreatorStrategy {

  private val device = device
  private val buttonViewModelCreatorStrategy = buttonViewModelCreatorStrategy

  /**
   * Delegates on each call, so the result reflects the device's current buttons.
   */
  override fun getSortedColumnViewModels(): List<KeypadColumnViewModel> =
    KeypadColumnViewModelHelper.getSortedColumnViewModels(device, buttonViewModelCreatorStrategy)

  override fun shouldShowRightMostColumn() = false
}
