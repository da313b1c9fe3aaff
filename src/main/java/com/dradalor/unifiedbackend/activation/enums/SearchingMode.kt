/*
 * Lists four searching modes: CCA and CCX together, CCA alone, CCX alone, or touch-based.
 */
package com.dradalor.unifiedbackend.activation.enums

enum class SearchingMode {
    SEARCHING_CCA_CCX,
    SEARCHING_CCA,
    SEARCHING_CCX,
    SEARCHING_TOUCH_BASED,
}
