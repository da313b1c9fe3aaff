/*
 * Ripple theme whose color and alpha both come from the Material3 onBackground color, with
 * lightTheme always passed as true, even when a dark scheme is active.
 */
package com.dradalor.mmw.view.compose.composable

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

private object RippleCustomTheme : RippleTheme {
    @Composable
    override fun defaultColor() = RippleTheme.defaultRippleColor(
        MaterialTheme.colorScheme.onBackground,
        lightTheme = true
    )

    @Composable
    override fun rippleAlpha(): RippleAlpha = RippleTheme.defaultRippleAlpha(
        MaterialTheme.colorScheme.onBackground,
        lightTheme = true
    )
}
