/*
 * Single shared constraint block that pins a composable to its parent's start edge and centers it
 * vertically for every access mode.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.constraintlayout.compose.ConstrainScope

object StartConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            start.linkTo(parent.start)
            centerVerticallyTo(parent)
        }
    }
}
