package com.dradalor.mmw.view.compose.composable

import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.TextUnit

/**
 * Holds the modifier, font size state and layout callback for one text element.
 */
data class AutoScalingText(
    val textModifier: Modifier,
    val fontSizeState: State<TextUnit>,
    val onTextLayout: (TextLayoutResult) -> Unit
)
