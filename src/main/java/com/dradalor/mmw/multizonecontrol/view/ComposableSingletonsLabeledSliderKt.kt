/*
 * Holds two reusable composable lambdas for the labeled slider: a thumb that receives the slider
 * positions but ignores them, and a sample column stacking two LabeledSlider calls. The first
 * slider keeps its value in remembered state, so a drag updates what it shows. The second is
 * pinned at 50 and carries the partial text "Mixed".
 */
package com.dradalor.mmw.multizonecontrol.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderPositions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import com.dradalor.mmw.view.compose.dpScaled

internal object `ComposableSingletons$LabeledSliderKt` {
    // Slider thumb: a white circle with a shadow
    @OptIn(ExperimentalMaterial3Api::class)
    internal val lambda_1 = @Composable { _: SliderPositions ->
        Box(
            Modifier
                .size(24.dpScaled())
                .shadow(4.dpScaled(), CircleShape)
                .clip(CircleShape)
                .background(Color.White)
        )
    }

    internal val lambda_2 =
        @Composable {
            // Starts at 50 and survives recomposition; each onValueChange writes the new value
            // back here, so the first slider redraws at the dragged position.
            var sliderValue by remember { mutableFloatStateOf(50f) }
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The trailing empty lambda fills LabeledSlider's last parameter with an action
                // that does nothing.
                LabeledSlider(
                    title = "Really really really really really long label that is way too long",
                    value = sliderValue,
                    onValueChange = { sliderValue = it },
                    modifier = Modifier,
                    partialText = null
                ) { }
                Spacer(Modifier.height(10.dpScaled()))
                // Dragging this slider never moves it: onValueChange throws the new value away, so
                // every recomposition passes 50 again.
                LabeledSlider(
                    title = "Brightness:",
                    value = 50f,
                    onValueChange = {},
                    modifier = Modifier,
                    partialText = "Mixed"
                ) { }
            }
        }
}
