/*
 * Builds a Compose ConstraintLayout constraint set for a row made of a label, a read-only value,
 * an editable control and a divider, and it is applied as a function on a ConstraintSetScope. The
 * access mode picks one of two layouts: with R or NONE the editable control is not used as an
 * anchor.
 */
package com.dradalor.mmw.hvac.view.customview

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintSetScope

import com.dradalor.unifiedbackend.liveattribute.AccessMode

internal class ScheduleDetailDecoupledConstraints(private val mode: AccessMode) :
    Function1<ConstraintSetScope, Unit> {

    override fun invoke(constraintSet: ConstraintSetScope) {
        with(constraintSet) {
            // These string ids must match the layoutId values given to the composables, or the
            // constraints will not attach to them.
            val labelView = createRefFor("labelView")
            val readableView = createRefFor("readableView")
            val editableView = createRefFor("editableView")
            val dividerView = createRefFor("dividerView")

            constrain(labelView, labelViewConstraints)
            constrain(editableView, editableViewConstraints(mode))

            constrain(readableView) {
                // With R or NONE, the value is pinned to the parent's end; in any other mode it
                // sits 8dp before the editable control.
                if (mode == AccessMode.R || mode == AccessMode.NONE) {
                    end.linkTo(parent.end)
                } else {
                    end.linkTo(editableView.start, margin = 8.dp)
                }

                centerVerticallyTo(parent)
            }

            constrain(dividerView) {
                linkTo(parent.start, parent.end)
                bottom.linkTo(parent.bottom)

                // The divider goes 8dp below whichever view was used as the anchor for this mode.
                if (mode == AccessMode.R || mode == AccessMode.NONE) {
                    top.linkTo(labelView.bottom, margin = 8.dp)
                } else {
                    top.linkTo(editableView.bottom, margin = 8.dp)
                }
            }
        }
    }

}
