/*
 * Horizontal alignments, each carrying a bias from 0 (start) to 1 (end).
 */
package com.dradalor.mmw.hvac.view.enum_

enum class HorizontalAlignment(internal val bias: Float) {
    START(0.0f),
    CENTER(0.5f),
    END(1.0f),
}
