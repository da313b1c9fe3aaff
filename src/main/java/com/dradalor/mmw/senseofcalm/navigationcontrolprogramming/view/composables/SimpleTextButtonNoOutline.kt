/*
 * Draws a full-width, centred text button: a Text with a clickable modifier, and an optional
 * Divider under it, stacked in a Column. The selected flag does two things: it switches the text
 * colour and it turns off the click.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R

/**
 * A text-only button, optionally with a divider under it. While [isSelected] (its action already
 * under way) it is greyed and takes no taps.
 */
@Composable
fun SimpleTextButtonNoOutline(
    text: String,
    isSelected: Boolean = false,
    hasShowDivider: Boolean = false,
    onClick: () -> Unit,
) {
    // The Column stacks the divider directly under the text, and fillMaxWidth lets both span the
    // parent.
    Column(modifier = Modifier.fillMaxWidth()) {
        // clickable comes before padding, so the whole padded area takes taps, not just the
        // glyphs. Turning it off through enabled leaves the layout unchanged when selected.
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = !isSelected, onClick = onClick)
                .padding(dimensionResource(R.dimen.soc_padding_normal)),
            color = colorResource(if (isSelected) R.color.soc_secondary_text_color else R.color.soc_primary_blue),
            fontSize = dimensionResource(R.dimen.soc_text_normal).value.sp,
            textAlign = TextAlign.Center,
        )
        // With hasShowDivider false, nothing follows the text, so the column is only as tall as
        // the padded text.
        if (hasShowDivider) {
            Divider(color = colorResource(R.color.soc_slider_border_color))
        }
    }
}
