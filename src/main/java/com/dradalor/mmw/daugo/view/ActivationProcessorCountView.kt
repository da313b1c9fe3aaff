/*
 * Draws a rounded, clickable row that shows a processor count and a repeater count with a thin
 * vertical divider between them. The string overload does all the layout. The Int overload turns
 * both counts into labels through L10n and passes them on with the same modifier and action. One
 * interaction source carries the press state: it feeds the background style so the fill can change
 * while pressed, and it also drives the click indication.
 */
package com.dradalor.mmw.daugo.view

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.dradalor.mmw.view.compose.composable.LightAndDarkPreview
import com.dradalor.mmw.view.compose.dpScaled
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonComponentStyle
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonType
import com.dradalor.mmw.view.compose.lutrondesignsystem.componentlibrary.button.ButtonVariant
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DesignSystemTheme
import com.dradalor.unifiedbackend.utility.L10n

@Composable
fun ActivationProcessorCountView(
    processorCountString: String,
    repeaterCountString: String,
    modifier: Modifier = Modifier,
    action: () -> Unit
) {
    // remember keeps one interaction source across recompositions, so clickable and
    // collectIsPressedAsState watch the same presses; a new source each pass would drop the
    // pressed state.
    val source = remember { MutableInteractionSource() }
    // Reading pressed.value in the background call below makes the row recompose and restyle
    // whenever a press starts or ends.
    val pressed = source.collectIsPressedAsState()

    Row(
        modifier = modifier
            .background(
                ButtonComponentStyle(true, pressed.value, ButtonType.SECONDARY, ButtonVariant.FILLED),
                RoundedCornerShape(8.dpScaled())
            )
            .clickable(
                interactionSource = source,
                indication = LocalIndication.current,
                onClick = action
            ),
        horizontalArrangement = Arrangement.spacedBy(12.dpScaled()),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the first text pads its start and only the last pads its end, so the 16 margin sits
        // at the outer edges, while spacedBy(12) sets the gaps around the divider.
        Text(
            text = processorCountString,
            modifier = Modifier.padding(start = 16.dpScaled()),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )
        // A 1-wide, 24-tall box filled with onSurface forms the divider line between the two
        // labels.
        Box(
            modifier = Modifier
                .width(1.dpScaled())
                .height(24.dpScaled())
                .background(MaterialTheme.colorScheme.onSurface)
        )
        Text(
            text = repeaterCountString,
            modifier = Modifier.padding(end = 16.dpScaled()),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

@Composable
fun ActivationProcessorCountView(
    processorCount: Int,
    repeaterCount: Int,
    modifier: Modifier = Modifier,
    action: () -> Unit
) {
    // The counts go to L10n unchanged, so 0 or negative values are formatted as given.
    ActivationProcessorCountView(
        L10n.lblProcessorCount(processorCount),
        L10n.lblRepeaterCount(repeaterCount),
        modifier,
        action
    )
}

@LightAndDarkPreview
@Composable
private fun ProcsAndReps() = DesignSystemTheme {
    // The trailing empty lambda is the action, so the preview row responds to presses but does
    // nothing on click.
    ActivationProcessorCountView(
        processorCountString = "2 Processors",
        repeaterCountString = "0 Repeaters",
        modifier = Modifier.height(50.dpScaled()).fillMaxWidth(),
    ) {}
}
