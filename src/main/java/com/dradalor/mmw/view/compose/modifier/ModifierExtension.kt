/*
 * Appends one of two modifier builders chosen by a flag.
 */
package com.dradalor.mmw.view.compose.modifier

import androidx.compose.ui.Modifier

fun Modifier.conditionally(
    condition: Boolean,
    ifFalse: (Modifier.() -> Modifier)? = null,
    ifTrue: Modifier.() -> Modifier
): Modifier = when {
    // Builders start from a bare Modifier, then get appended; false without ifFalse returns this
    // unchanged.
    condition -> then(ifTrue(Modifier))
    ifFalse != null -> then(ifFalse(Modifier))
    else -> this
}
