/*
 * Fills the space its parent gives it and centres one line of warm-dim text in the secondary
 * colour. It takes no parameters and sets no input handlers.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R

/**
 * Laid over a colour panel while warm dimming is on: the colour follows the level, so the panel
 * says so instead of taking input.
 */
@Composable
fun WarmDimOverlay() {
    // fillMaxWidth and fillMaxHeight together match the parent's bounds, so when it is drawn in
    // the same Box as a panel it spans that whole panel.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        contentAlignment = Alignment.Center
    ) {
        // The padding keeps centred text, even when it wraps, clear of the panel's edges.
        Text(
            text = stringResource(id = R.string.lbl_warm_dim_enabled),
            modifier = Modifier.padding(dimensionResource(R.dimen.soc_padding_normal)),
            color = colorResource(R.color.soc_secondary_text_color),
            fontSize = dimensionResource(R.dimen.soc_text_normal).value.sp,
            textAlign = TextAlign.Center,
        )
    }
}
