package com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.progressindicator

/**
 * Size options for ring progress indicators
 */
enum class ProgressIndicatorSize {
    /**
     * Ordinals and compareTo follow declaration order, so keep sizes ordered smallest to largest.
     */
    SMALL,
    MEDIUM,
    LARGE
}
