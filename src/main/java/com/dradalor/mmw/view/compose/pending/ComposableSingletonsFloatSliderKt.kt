/*
 * Holds a reusable composable slider track that passes the slider positions straight to
 * CustomTrack.
 */
package com.dradalor.mmw.view.compose.pending

import androidx.compose.material3.SliderPositions
import androidx.compose.runtime.Composable

val customTrackPreview: @Composable
    (SliderPositions) -> Unit = { sliderPositions ->
    CustomTrack(sliderPositions)
}
