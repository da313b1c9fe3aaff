package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.overlay

import androidx.compose.ui.Modifier
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.onClickWithoutRipple

// Swallows clicks on the indicator background without showing a ripple.
private object IndicatorBackgroundModifier : (Modifier) -> Modifier {
    /**
     * Appends to the given modifier, so whatever the caller already chained stays ahead of it.
     */
    override fun invoke(modifier: Modifier): Modifier =
        modifier.onClickWithoutRipple(enabled = false) { }
}
