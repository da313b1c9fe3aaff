/*
 * Turns a four-button Pico button record into a keypad button view model paired with its column.
 * Buttons 1 to 4 become DEFAULT models carrying the engraving text and an icon taken from the
 * device's default Pico icons. Any other number is logged and yields null instead of a model.
 */
package com.dradalor.mmw.common.helper.keypad.strategy

import android.util.Pair
import androidx.annotation.VisibleForTesting
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel
import com.dradalor.mmw.common.enums.device.KeypadButtonType
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.IconHelper

class Pico4ButtonCommonButtonViewModelCreatorStrategy : IKeypadButtonViewModelCreatorStrategy {

  override fun getButtonViewModelAndColumn(button: Button): Pair<KeypadButtonViewModel, Int>? {
    // A missing href or button number is treated as a caller error and throws
    // IllegalArgumentException rather than returning null.
    val buttonHref = button.href ?: throw IllegalArgumentException("Button HREF should not be null")
    val buttonNumber =
      button.buttonNumber ?: throw IllegalArgumentException("Button-Number should not be null")
    // The button counts as programmable only when programmingModelHref is non-null and non-empty.
    val programmable = !button.programmingModelHref.isNullOrEmpty()
    val defaultEngravingText = IconHelper.getDefaultPicoIcons(button.buttonGroup.device)

    val buttonViewModel =
      when (buttonNumber.toInt()) {
        BUTTON_1, BUTTON_2, BUTTON_3, BUTTON_4 -> {
          KeypadButtonViewModel(
            buttonHref,
            buttonNumber.toInt(),
            KeypadButtonType.DEFAULT,
            programmable
          )
        }
        else -> {
          LutLog.i(LOGGER_TAG, "Unsupported button, buttonHref=$buttonHref")
          null
        }
      }?.also {
        it.engraving = button.engravingText
        // The icon is read from the default Pico icons indexed by the button number and 0; for
        // example, button 3 reads entry [3, 0].
        it.icon = defaultEngravingText[buttonNumber.toInt(), 0]
      }
    // Every supported button lands in column 0; for an unsupported button, the null from the when
    // passes straight through.
    return buttonViewModel?.let { Pair(it, FIRST_COLUMN) }
  }

  companion object {
    @VisibleForTesting internal const val BUTTON_1 = 1
    @VisibleForTesting internal const val BUTTON_2 = 2
    @VisibleForTesting internal const val BUTTON_3 = 3
    @VisibleForTesting internal const val BUTTON_4 = 4

    @VisibleForTesting internal const val FIRST_COLUMN = 0
  }
}
