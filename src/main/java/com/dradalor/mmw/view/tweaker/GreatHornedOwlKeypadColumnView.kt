/*
 * Lays out one keypad column in Compose as a vertical stack of buttons. Each button's gestures are
 * sent as button actions for that button's href. Flexible spacers spread the buttons over the full
 * height.
 */
package com.dradalor.mmw.view.tweaker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonDataModel
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadButtonViewModel
import com.dradalor.mmw.adapter.viewmodel.keypad.KeypadColumnViewModel
import com.dradalor.mmw.business.request.handler.keypad.RequestHandler
import com.dradalor.mmw.common.enums.device.KeypadButtonType
import com.dradalor.mmw.common.utils.DeviceUtils
import com.dradalor.mmw.view.compose.composable.KeypadButton
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.uicomponents.gesture.ViewActionEnum

@Composable
fun GreatHornedOwlKeypadView(modifier: Modifier, keypadColumnViewModel: KeypadColumnViewModel) {
    val buttonViewModelSet: MutableList<KeypadButtonViewModel> = keypadColumnViewModel.buttonViewModels
    // The list is the view model's own, so any reordering done here also changes what other
    // holders of keypadColumnViewModel see.
    DeviceUtils.sortKeypadButtonViewModel(buttonViewModelSet)
    //column of buttons, centred vertically and horizontally.
    //spacers between buttons have weight of 1, except after raise buttons.
    Column (
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //top spacer to encourage a vertical center the buttons
        Spacer(modifier = Modifier.weight(1f))
        // Each button is followed by one spacer. For example, with buttons RAISE, LOWER and
        // another, the top spacer and the spacers after the second and third each get weight 1 and
        // split the free height in thirds. The RAISE button gets only a fixed gap below it.
        buttonViewModelSet.forEach { buttonViewModel ->
            val href = buttonViewModel.href
            val engraving = buttonViewModel.engraving
            val viewModel = KeypadButtonDataModel(
                engraving,
                buttonViewModel.type,
                tap = remember(href) {
                    {
                        // A fresh RequestHandler is built on every gesture rather than shared.
                        RequestHandler().requestButtonAction(href, ViewActionEnum.SINGLE_TAP)
                    }
                },
                doubleTap = remember(href) {
                    {
                        RequestHandler().requestButtonAction(href,ViewActionEnum.DOUBLE_TAP)
                    }
                },
                hold = remember(href) {
                    {
                        RequestHandler().requestButtonAction(href, ViewActionEnum.HOLD)
                    }
                },
                release = remember(href) {
                    {
                        RequestHandler().requestButtonAction(href, ViewActionEnum.HOLD_RELEASED)
                    }
                })
            // The caller's modifier goes to each button; the Column itself uses a plain Modifier.
            KeypadButton(modifier, viewModel)
            //if this was a raise button, put a small spacer below, otherwise put another spacer with weight 1
            if (buttonViewModel.type == KeypadButtonType.RAISE) {
                // Padding on an empty spacer gives a fixed 3 scaled dp on every side instead of a
                // share of the free height.
                Spacer(modifier = Modifier.padding(dpScaled(3)))
            } else  {
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
