package com.dradalor.mmw.hvac.view.customview

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Pins the element to the parent's start edge, centered vertically.
 */
object StartConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(p1: ConstrainScope) {
        p1.run {
            start.linkTo(parent.start)
            centerVerticallyTo(parent)
        }
    }
}
