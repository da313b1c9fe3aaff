/*
 * Renders a full-width row with the selected link's name at the start and a Change outlined button
 * at the end, placed by a ConstraintLayout whose constraints come from a separate ConstraintSet.
 * Each child composable keeps the attribute's access mode in Compose state, and the label also
 * keeps its text there. That state is updated by a remembered callback passed to the attribute's
 * observe. A child is emitted only while its mode is not NONE, so that child drops out of the row.
 * The layoutId strings must match the ids the constraint set references, or the constraints are
 * not applied to that child.
 */
package com.dradalor.mmw.activation.customview

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.ExperimentalUnitApi
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet

import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.MaterialThemeExtended
import com.dradalor.unifiedbackend.activation.cca.linksActivation.lag.CcaLinkChangeLAG
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.readable
import com.dradalor.unifiedbackend.utility.L10n

/**
 * These ids must equal the strings passed to createRefFor in DecoupledConstraintSet.
 */
private const val BUTTON_REF = "buttonView"
private const val LABEL_REF = "labelView"

/**
 * LAG view that contains the Link name and link change button.
 * @param lag: Instance of CcaLinkChangeLAG.
 */

@ExperimentalUnitApi
@Composable
fun LinkChangeView(lag: CcaLinkChangeLAG) {
    // Passing a ConstraintSet as the first argument uses the decoupled form, where children are
    // matched to their constraints by layoutId.
    ConstraintLayout(
        decoupledConstraints(),
        modifier = Modifier.fillMaxWidth().background(MaterialThemeExtended.colors.surfaceContainerHigh)
    ) {
        RenderTextWithValue(
            lag.selectedLinkName,
            MaterialTheme.typography.labelMedium.copy(color = MaterialTheme.colorScheme.secondary)
        )
        // A click sends Unit to the attribute's input, and the title comes from L10n.
        RenderButton(lag.change, L10n.btnTitleChange())
    }
}

@ExperimentalUnitApi
@Composable
fun RenderButton(
    attr: BasicAttribute<Unit, *>,
    text: String
) {
    // Starts as NONE, so the button stays hidden until the attribute reports a mode.
    var mode: AccessMode by remember {
        mutableStateOf(AccessMode.NONE)
    }

    // remember keeps one lambda instance across recompositions, so every observe call below
    // receives the same listener object.
    val onUpdate = remember {
        { data: BasicData<Unit, *> ->
            mode = data.mode
        }
    }

    // This runs on each recomposition of this composable, and a mode change from the callback
    // schedules another recomposition.
    attr.observe(onUpdate)

    if (mode != AccessMode.NONE) {
        OutlinedButton(
            onClick = { attr.input(Unit) },
            modifier = Modifier
                .layoutId(BUTTON_REF)
                .padding(end = 4.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = MaterialThemeExtended.colors.surfaceContainerHigh),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
            shape = RoundedCornerShape(4.dp)
        ) {
            Text(text = text, style = MaterialTheme.typography.bodySmall)
        }
    }
}

@ExperimentalUnitApi
@Composable
fun <T : Any, M> RenderTextWithValue(
    attr: BasicAttribute<T, M>,
    style: TextStyle,
    message: String? = "",
) {
    // Text and mode start as empty and NONE, so nothing is drawn until an update with a readable
    // value arrives.
    var text: String by remember {
        mutableStateOf("")
    }
    var mode: AccessMode by remember {
        mutableStateOf(AccessMode.NONE)
    }

    // A non-null readable value takes the update's mode and text; when readable() or its value is
    // null, the mode becomes NONE and the label hides while the old text stays in state.
    val onUpdate = remember {
        { data: BasicData<T, M> ->

            if (data.readable()?.value != null) {
                mode = data.mode
                // The cast assumes the attribute carries a String, and any other value type throws
                // here.
                text = data.value as String
            } else {
                mode = AccessMode.NONE
            }
        }
    }

    attr.observe(onUpdate)

    if (mode != AccessMode.NONE) {
        // The value is followed by a space and the message: value "Link 2" with message "(active)"
        // shows "Link 2 (active)".
        Text(
            text = "$text $message",
            style = style,
            modifier = Modifier
                .layoutId(LABEL_REF)
                .padding(start = dimensionResource(id = R.dimen.half_margin_size))
        )
    }
}

/**
 * A new ConstraintSet is built from DecoupledConstraintSet each time LinkChangeView recomposes.
 */
private fun decoupledConstraints(): ConstraintSet {
    return ConstraintSet(DecoupledConstraintSet)
}
