/*
 * Turns a stored keypad button into a view model paired with the index of the column it sits in.
 * Buttons with no href or no button number are rejected with an exception. The button number alone
 * decides both the column and whether the button is shown as raise, lower or default, and an
 * engraving is copied over when present.
 */
package com.dradalor.mmw.common.helper.keypad.strategy

import android.util.Pair
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel
import com.dradalor.mmw.common.enums.device.KeypadButtonType
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.sharedutils.CommonUtils
import kotlin.math.abs

class GreatHornedOwlButtonViewModelCreatorStrategy : IKeypadButtonViewModelCreatorStrategy {

    override fun getButtonViewModelAndColumn(button: Button): Pair<KeypadButtonViewModel, Int>? {
        val buttonHref =
            button.href ?: throw IllegalArgumentException("Button HREF should not be null")
        val buttonNumber = button.buttonNumber
            ?: throw IllegalArgumentException("Button-Number should not be null")
        val buttonNumberInt = buttonNumber.toInt()
        // Each column holds nine buttons; the number modulo 3 selects raise/lower/default
        val column = abs((buttonNumberInt - 1) / 9)
        val positionOfButtonInColumn = buttonNumberInt % 3
        val buttonType = when(positionOfButtonInColumn) {
            1 -> KeypadButtonType.RAISE
            2 -> KeypadButtonType.LOWER
            else -> KeypadButtonType.DEFAULT
        }
        // The programming flag is true only when the programming model href is neither null nor
        // empty.
        val isProgrammingModel = CommonUtils.isNotNullOrEmpty(button.programmingModelHref)
        val keypadButtonViewModel = KeypadButtonViewModel(buttonHref, Math.abs(buttonNumberInt), buttonType, isProgrammingModel)
        keypadButtonViewModel.engraving = button.engravingText
        return Pair(keypadButtonViewModel, column)
    }
}
