/*
 * Composable getter reading extended colors from the composition local; callable only during
 * composition.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.theme

import androidx.compose.runtime.Composable

object MaterialThemeExtended {
    val colors: ExtendedColors
        @Composable
        get() = LocalMaterialThemeExtendedColors.current
}
