/*
 * Wraps focusBorder as a function object that applies it, with a fixed isSelected, to any modifier
 * passed in.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.iconbutton

import androidx.compose.ui.Modifier

internal class IconButtonFocusBorderModifier(
    private val isSelected: Boolean,
) : (Modifier) -> Modifier {

    override fun invoke(modifier: Modifier): Modifier {
        return modifier.focusBorder(isSelected)
    }
}
