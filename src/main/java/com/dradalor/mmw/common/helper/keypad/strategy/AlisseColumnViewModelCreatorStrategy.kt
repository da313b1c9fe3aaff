/*
 * Builds Alisse keypad columns by handing the device and a fresh
 * AlisseButtonViewModelCreatorStrategy to KeypadColumnViewModelHelper, and reports that the
 * rightmost column is never shown.
 */
package com.dradalor.mmw.common.helper.keypad.strategy

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel
import com.dradalor.mmw.common.helper.keypad.KeypadColumnViewModelHelper
import com.dradalor.mmw.datastore.dao.generated.Device

class AlisseColumnViewModelCreatorStrategy(private val device: Device) : IKeypadColumnViewModelCreatorStrategy {
    override fun shouldShowRightMostColumn(): Boolean = false

    override fun getSortedColumnViewModels(): List<KeypadColumnViewModel> {
        return KeypadColumnViewModelHelper.getSortedColumnViewModels(
                device,
                AlisseButtonViewModelCreatorStrategy()
        )
    }
}
