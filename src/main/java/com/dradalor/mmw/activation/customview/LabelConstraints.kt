/*
 * Centers a constrained element vertically within its parent and pins its start edge to the
 * parent's start.
 */
package com.dradalor.mmw.activation.customview

import androidx.constraintlayout.compose.ConstrainScope

internal object LabelConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) {
        with(constrain) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
        }
    }
}
