/*
 * Maps a Sunnata keypad button record to a keypad button view model in column 0, filling in the
 * engraving text and an LED view model. Whether the button is programmable is decided once per
 * call from the system features held by the SharedIOManager singleton. Buttons 1 to 4 keep their
 * number as the id, while the lower and raise buttons share id 5 and differ only by button type.
 * Any other number throws instead of returning null.
 */
package com.dradalor.mmw.common.helper.keypad.strategy

import android.util.Pair
import androidx.annotation.VisibleForTesting
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel
import com.dradalor.mmw.common.enums.device.KeypadButtonType
import com.dradalor.mmw.common.helper.keypad.KeypadColumnViewModelHelper
import com.dradalor.mmw.common.helper.keypad.LedHelper
import com.dradalor.mmw.datastore.dao.generated.Button
import com.dradalor.unifiedbackend.io.SharedIOManager

class SunnataButtonViewModelCreatorStrategy : IKeypadButtonViewModelCreatorStrategy {

  override fun getButtonViewModelAndColumn(button: Button): Pair<KeypadButtonViewModel, Int> {
    // A null href or button number throws IllegalArgumentException.
    val buttonHref = button.href ?: throw IllegalArgumentException("Button HREF should not be null")
    val buttonNumber =
      button.buttonNumber ?: throw IllegalArgumentException("Button-Number should not be null")
    val features = SharedIOManager.getInstance().system.features
    // Programmability depends on both the system features and this particular button, as decided
    // by the helper.
    val programmable = KeypadColumnViewModelHelper.isButtonProgrammable(features, button)
    // Inside this initializer, button still names the Button parameter; the local val only shadows
    // it after this statement.
    val button =
      when (buttonNumber.toInt()) {
        BUTTON_1 -> {
          createKeypadButtonViewModel(
            buttonHref,
            programmable,
            button,
            buttonId = 1,
            buttonType = KeypadButtonType.DEFAULT
          )
        }
        BUTTON_2 -> {
          createKeypadButtonViewModel(
            buttonHref,
            programmable,
            button,
            buttonId = 2,
            buttonType = KeypadButtonType.DEFAULT
          )
        }
        BUTTON_3 -> {
          createKeypadButtonViewModel(
            buttonHref,
            programmable,
            button,
            buttonId = 3,
            buttonType = KeypadButtonType.DEFAULT
          )
        }
        BUTTON_4 -> {
          createKeypadButtonViewModel(
            buttonHref,
            programmable,
            button,
            buttonId = 4,
            buttonType = KeypadButtonType.DEFAULT
          )
        }
        // Lower (18) and raise (19) both map to id 5, so KeypadButtonType is what tells them
        // apart; for example, 19 gives id 5 with type RAISE.
        BUTTON_LOWER -> {
          createKeypadButtonViewModel(
            buttonHref,
            programmable,
            button,
            buttonId = 5,
            buttonType = KeypadButtonType.LOWER
          )
        }
        BUTTON_RAISE -> {
          createKeypadButtonViewModel(
            buttonHref,
            programmable,
            button,
            buttonId = 5,
            buttonType = KeypadButtonType.RAISE
          )
        }
        else -> throw java.lang.IllegalArgumentException(
          "Unsupported button, buttonHref=$buttonHref"
        )
      }
    // Sunnata buttons are always placed in column 0.
    return Pair(button, 0)
  }

  /**
   * Shared builder for every case above: it creates the model with the given id and type, then
   * copies the engraving text and LED state from the button record.
   */
  private fun createKeypadButtonViewModel(
    buttonHref: String,
    programmable: Boolean,
    button: Button,
    buttonId: Int,
    buttonType: KeypadButtonType
  ): KeypadButtonViewModel {
    return KeypadButtonViewModel(buttonHref, buttonId, buttonType, programmable).also {
      it.engraving = button.engravingText
      it.ledViewModel = LedHelper.getLedViewModel(button)
    }
  }

  companion object {
    @VisibleForTesting internal const val BUTTON_1 = 1
    @VisibleForTesting internal const val BUTTON_2 = 2
    @VisibleForTesting internal const val BUTTON_3 = 3
    @VisibleForTesting internal const val BUTTON_4 = 4
    @VisibleForTesting internal const val BUTTON_LOWER = 18
    @VisibleForTesting internal const val BUTTON_RAISE = 19
  }
}
