/*
 * Wraps any modifier in onClickWithoutRipple with enabled set to false and the shared do-nothing
 * click action.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay

import androidx.compose.ui.Modifier
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.onClickWithoutRipple

val AlertBackgroundModifier: (Modifier) -> Modifier = {
    it.onClickWithoutRipple(
        enabled = false,
        onClick = EmptyAlertClickAction
    )
}
