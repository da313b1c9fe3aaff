/*
 * Builds the constraint set for the link change row by creating references for two layout ids and
 * applying the matching button and label constraints to each.
 */
package com.dradalor.mmw.activation.customview

import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintSetScope

internal object DecoupledConstraintSet : (ConstraintSetScope) -> Unit {
    override fun invoke(constraints: ConstraintSetScope) {
        // Same layout ids as the change button and the link name label
        val button: ConstrainedLayoutReference = constraints.createRefFor("buttonView")
        val label: ConstrainedLayoutReference = constraints.createRefFor("labelView")
        // The button goes at the end of the row and the label at the start, so the two never share
        // an edge.
        constraints.constrain(button, ButtonConstraints)
        constraints.constrain(label, LabelConstraints)
    }
}
