package com.dradalor.mmw.legal.view.composables

import androidx.compose.ui.unit.dp

/**
 * Shared sizes for the legal-screen composables.
 */
object ComposableConstants {
    // region Constants: Variables
    val expandableWebViewMaxHeight = 300.dp
    // endregion Constants: Variables
}
