/*
 * Three progress indicator variants: dots with no data, a ring with a size and optional text, and
 * a bar wrapping its data.
 */
package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.progressindicator

/**
 * Progress indicator types
 */
sealed class ProgressIndicatorType {
    data object Dots : ProgressIndicatorType()
    data class Ring(val size: ProgressIndicatorSize, val text: String? = null) : ProgressIndicatorType()
    data class Bar(val data: BarProgressIndicatorData) : ProgressIndicatorType()
}
