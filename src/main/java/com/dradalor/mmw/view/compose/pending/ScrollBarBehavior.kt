/*
 * Three named scroll-bar display modes; no behavior is defined here.
 */
package com.dradalor.mmw.view.compose.pending

enum class ScrollBarBehavior {
    ALWAYS_VISIBLE,
    VISIBLE_WHEN_SCROLLING,
    DIM_WHEN_IDLE
}
