/*
 * Constraint block that pins a composable to its parent's end edge and centers it vertically.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.constraintlayout.compose.ConstrainScope
import com.dradalor.unifiedbackend.liveattribute.AccessMode

class EndConstraints(private val mode: AccessMode) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.run {
            // Only W and RW add constraints; with R or any other mode the block adds none.
            if (mode == AccessMode.W || mode == AccessMode.RW) {
                end.linkTo(parent.end)
                centerVerticallyTo(parent)
            }
        }
    }
}
