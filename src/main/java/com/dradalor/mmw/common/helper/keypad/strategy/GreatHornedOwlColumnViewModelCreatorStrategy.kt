/*
 * Gives a device's keypad its sorted column view models by passing the device and a new button
 * strategy to the shared column helper, and keeps the right-most column hidden.
 */
package com.dradalor.mmw.common.helper.keypad.strategy

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel
import com.dradalor.mmw.common.helper.keypad.KeypadColumnViewModelHelper
import com.dradalor.mmw.datastore.dao.generated.Device

class GreatHornedOwlColumnViewModelCreatorStrategy(device: Device): IKeypadColumnViewModelCreatorStrategy {

    private val device = device

    override fun shouldShowRightMostColumn(): Boolean {
        return false
    }

    override fun getSortedColumnViewModels(): MutableList<KeypadColumnViewModel> {
        return KeypadColumnViewModelHelper.getSortedColumnViewModels(device, GreatHornedOwlButtonViewModelCreatorStrategy())
    }
}
