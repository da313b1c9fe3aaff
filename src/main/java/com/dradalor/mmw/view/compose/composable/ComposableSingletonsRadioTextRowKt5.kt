package com.dradalor.mmw.view.compose.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.dradalor.mmw.R

/** Instance of a Composable lambda for a disabled RadioTextRow with null onClick preview. */
internal val radioTextRowLambda5: @Composable () -> Unit = {
    val padding = Modifier
        .fillMaxWidth()
        .padding(
            horizontal = dimensionResource(R.dimen.half_margin_size),
            vertical = dimensionResource(R.dimen.half_margin_size)
        )

    RadioTextRow(
        text = "disabled null onClick",
        isSelected = true,
        onClick = null,
        modifier = padding
    )
}
