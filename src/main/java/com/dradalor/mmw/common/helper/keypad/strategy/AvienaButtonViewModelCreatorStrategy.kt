/*
 * Maps an Aviena button to a view model and column from its number alone. Buttons come in blocks
 * of nine per column, with a repeating raise, lower, plain pattern, and a missing href or button
 * number throws IllegalArgumentException.
 */
package com.dradalor.mmw.common.helper.keypad.strategy

import android.util.Pair
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel
import com.dradalor.mmw.common.enums.device.KeypadButtonType
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.sharedutils.CommonUtils

class AvienaButtonViewModelCreatorStrategy : IKeypadButtonViewModelCreatorStrategy {
    override fun getButtonViewModelAndColumn(button: Button): Pair<KeypadButtonViewModel, Int>? {
        val buttonHref = button.href
                ?: throw IllegalArgumentException("Button HREF should not be null")

        val buttonNumber = button.buttonNumber
                ?: throw IllegalArgumentException("Button-Number should not be null")

        val index = buttonNumber.toInt() - 1
        // The zero-based index is divided by nine, so buttons 1 to 9 land in column 0 and buttons
        // 10 to 18 in column 1.
        val column = kotlin.math.abs(index / 9)

        // Because index + 1 is the button number, button 4 gives RAISE, 5 gives LOWER and 6 gives
        // DEFAULT.
        val type: KeypadButtonType = if ((index + 1) % 3 == 1) {
            KeypadButtonType.RAISE
        } else if ((index + 1) % 3 == 2) {
            KeypadButtonType.LOWER
        } else {
            KeypadButtonType.DEFAULT
        }

        val hasProgrammingModel = CommonUtils.isNotNullOrEmpty(button.programmingModelHref)
        val viewModel =
                KeypadButtonViewModel(buttonHref, kotlin.math.abs(index + 1), type, hasProgrammingModel)

        viewModel.engraving = button.engravingText
        return Pair(viewModel, column)
    }
}
