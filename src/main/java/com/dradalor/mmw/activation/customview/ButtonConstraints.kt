/*
 * Centers a constrained element vertically between the parent's top and bottom and pins its end
 * edge to the parent's end.
 */
package com.dradalor.mmw.activation.customview

import androidx.constraintlayout.compose.ConstrainScope

internal object ButtonConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            end.linkTo(parent.end)
        }
    }
}
