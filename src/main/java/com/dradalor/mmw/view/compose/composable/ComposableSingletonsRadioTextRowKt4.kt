package com.dradalor.mmw.view.compose.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.dradalor.mmw.R

/** Instance of a Composable lambda for RadioTextRow very long string row preview. */
internal val radioTextRowLambda4: @Composable () -> Unit = {
    val padding = Modifier
        .fillMaxWidth()
        .padding(
            horizontal = dimensionResource(R.dimen.half_margin_size),
            vertical = dimensionResource(R.dimen.half_margin_size)
        )
    val veryLongString = "a very very long string of text " +
        "to verify the preview in the radio text row composable"

    RadioTextRow(text = veryLongString, isSelected = false, onClick = ComposableSingletonsRadioTextRowKt4OnClick, modifier = padding)
}
