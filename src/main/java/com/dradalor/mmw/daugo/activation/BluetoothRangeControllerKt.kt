/*
 * Supplies a composable for an AnimatedVisibility content slot. It fills all available space with
 * the theme's shadow color at 64% alpha and attaches a click handler with an empty body, so taps
 * land on the overlay rather than on content drawn beneath it.
 */
package com.dradalor.mmw.daugo.activation

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.onClickWithoutRipple
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended

/**
 * Inside the lambda, remember keeps one MutableInteractionSource across recompositions instead of
 * creating a new one each time.
 */
internal object BluetoothRangeControllerKt {
    // Dimmed full-screen overlay that swallows clicks while it is visible
    val lambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialThemeExtended.colors.shadow.copy(alpha = 0.64f))
                .onClickWithoutRipple(remember { MutableInteractionSource() }, false) { }
        )
    }
}
