/*
 * Three icon button styles; the samples pair each button with the focus border of its own variant.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.iconbutton

enum class IconButtonVariant {
    PRIMARY,
    SECONDARY,
    SUBTLE,
}
