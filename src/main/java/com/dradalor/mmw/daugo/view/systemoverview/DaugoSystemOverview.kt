/*
 * Builds a system overview screen with an optional exit button in the top-right corner, the system
 * name as a headline, an optional processor and repeater count strip, and an optional area
 * selection list. Two public overloads feed one private layout. One takes plain values, and the
 * other reads its state from a DaugoSystemOverviewLAG. Each optional section is passed to
 * DaugoSystemOverviewStructure as a composable slot that takes a Modifier, and passing null leaves
 * that section out.
 */
package com.dradalor.mmw.daugo.view.systemoverview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.dradalor.mmw.daugo.view.ActivationProcessorCountView
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponent
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonSize
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.unifiedbackend.concept.getLocalizedString
import com.dradalor.unifiedbackend.daugo.lag.DaugoSystemOverviewLAG

/**
 * The processor count strip is always built. The area section is built only when areas is
 * non-null, so activationCount, instructionText and editAreas have no effect when areas is null.
 */
@Composable
fun DaugoSystemOverview(
    systemName: String,
    exit: LabeledAction<String>?,
    processorCount: Int,
    repeaterCount: Int,
    activationCount: Pair<Int, Int>?,
    instructionText: String,
    editAreas: (() -> Unit)?,
    areas: List<DaugoAreaSelectionViewAreaRow>?,
    modifier: Modifier = Modifier
) = DaugoSystemOverviewStructure(
    systemName, exit,
    processorCountView = { modifier ->
        ActivationProcessorCountView(processorCount, repeaterCount, modifier) {}
    },
    areaSelectionView = areas?.let {
        { modifier ->
            DaugoAreaSelectionView(activationCount, instructionText, editAreas, it, modifier)
        }
    },
    modifier = modifier
)

/**
 * This overload always passes null for the processor slot, so the count strip never appears here.
 * The area section is always present and delegates to the LAG-based DaugoAreaSelectionView.
 */
@Composable
fun DaugoSystemOverview(
    lag: DaugoSystemOverviewLAG,
    modifier: Modifier = Modifier
) {
    with(UiAttributeData) {
        // Each state is collected separately. A null name falls back to an empty string, so the
        // headline Text always receives a String.
        val name = collectBasicState(lag.name).value
        val button = collectBasicState(lag.exit).value
        // The exit label comes from the state's concept via getLocalizedString, and tapping it
        // runs write(Unit).
        DaugoSystemOverviewStructure(
            systemName = name.value ?: "",
            exit = button.readable { ->
                LabeledAction(data.concept.getLocalizedString(), action = write(Unit))
            },
            processorCountView = null,
            areaSelectionView = { modifier ->
                DaugoAreaSelectionView(lag.areaSelectionLAG, modifier)
            },
            modifier = modifier
        )
    }
}

/**
 * Renders the full layout in both light and dark themes with fixed sample counts and four area
 * rows.
 */
@LightAndDarkPreview
@Composable
private fun DaugoSystemOverviewFull() = DesignSystemTheme {
    DaugoSystemOverviewStructure(
        systemName = "Villa d’Este",
        exit = LabeledAction("Exit", null) {},
        processorCountView = { modifier ->
            ActivationProcessorCountView(
                processorCount = 3, repeaterCount = 5,
                modifier = modifier,
                action = {}
            )
        },
        areaSelectionView = { modifier ->
            DaugoAreaSelectionView(
                activationCount = null,
                instructions = "4 areas in this project",
                edit = {},
                rows = listOf(
                    DaugoAreaSelectionViewAreaRow("Master Suite", true, null, 0, onTap = {}),
                    DaugoAreaSelectionViewAreaRow("Living Room", false, null, 0, onTap = {}),
                    DaugoAreaSelectionViewAreaRow("Kitchen", true, null, 0, onTap = {}),
                    DaugoAreaSelectionViewAreaRow("Bedroom", true, null, 0, onTap = {})
                ),
                modifier = modifier
            )
        }
    )
}

/**
 * Stacks the sections top to bottom, starting at the leading edge and filling the available
 * height. A null slot or a null exit simply emits nothing for that section.
 */
@Composable
private fun DaugoSystemOverviewStructure(
    systemName: String,
    exit: LabeledAction<String>?,
    processorCountView: (@Composable (Modifier) -> Unit)?,
    areaSelectionView: (@Composable (Modifier) -> Unit)?,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The exit row has a fixed scaled height of 50. Arrangement.End pushes the single button
        // to the trailing side.
        exit?.let { exit ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dpScaled(50)),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                ButtonComponent(
                    exit.action,
                    ButtonType.PRIMARY,
                    ButtonVariant.SUBTLE,
                    ButtonSize.SMALL,
                    exit.value,
                    null,
                    Modifier.padding(vertical = dpScaled(8))
                )
            }
        }
        // Padding is given as start, top, end and bottom, which gives 24 scaled units horizontally
        // and 12 vertically around the headline.
        Text(
            text = systemName,
            modifier = Modifier.padding(
                dpScaled(24), dpScaled(12),
                dpScaled(24), dpScaled(12)
            ),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.headlineLarge
        )
        // Padding comes before height, so the 50-unit height applies inside the 12-unit bottom
        // padding and the strip takes about 62 units in total. fillMaxWidth fills only the width
        // left inside the 8-unit side margins.
        processorCountView?.invoke(
            Modifier
                .padding(horizontal = dpScaled(8))
                .padding(bottom = dpScaled(12))
                .height(dpScaled(50))
                .fillMaxWidth()
        )
        // The area slot gets a plain Modifier, so its own content decides its size and spacing.
        areaSelectionView?.invoke(Modifier)
    }
}
