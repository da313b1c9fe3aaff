package com.dradalor.mmw.extension

import android.view.View

/**
 * Extension function to change a views padding dimensions. Any parameters not supplied get the
 * view's current dimension.
 */
fun View.padding(
        left: Int? = null,
        top: Int? = null,
        right: Int? = null,
        bottom: Int? = null
) {
    // With every argument null the call is skipped; each supplied value replaces only its own
    // side.
    if (left != null || top != null || right != null || bottom != null) {
        setPadding(
                left ?: paddingLeft,
                top ?: paddingTop,
                right ?: paddingRight,
                bottom ?: paddingBottom
        )
    }
}
