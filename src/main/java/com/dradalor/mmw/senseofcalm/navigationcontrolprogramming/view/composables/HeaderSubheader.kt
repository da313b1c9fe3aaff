/*
 * Draws a heading block with a small single-line title above a larger subtitle, both bold and
 * styled from drawer colour and dimension resources. A null title or subtitle is shown as empty
 * text, so both Text rows are always emitted and still take up space.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R

/**
 * Name: HeaderSubheader
 * Purpose: Composable that display header and subheader info
 */
@Composable
fun HeaderSubheader(
    modifier: Modifier = Modifier,
    title: String? = null,
    subTitle: String? = null
) {
    // The caller's modifier applies only to this Column. Each Text below builds its own padding
    // modifier from scratch.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // The title has no bottom padding and the subtitle has no top padding, so the two sit
        // flush and the normal padding frames them as one block. With softWrap off and maxLines
        // set to 1, a long title is cut off with an ellipsis.
        Text(
            text = title ?: "",
            modifier = Modifier.padding(
                start = dimensionResource(id = R.dimen.soc_padding_normal),
                top = dimensionResource(id = R.dimen.soc_padding_normal),
                end = dimensionResource(id = R.dimen.soc_padding_normal),
                bottom = 0.dp
            ),
            color = colorResource(
                id = R.color.soc_drawer_title_text_color_alpha
            ),
            fontSize = dimensionResource(
                id = R.dimen.soc_drawer_small_header
            ).value.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
        // The subtitle has no line limit, so long text wraps onto more lines. Its font size reuses
        // the dimension's numeric value as sp, so a 20dp resource becomes 20.sp.
        Text(
            text = subTitle ?: "",
            modifier = Modifier.padding(
                start = dimensionResource(id = R.dimen.soc_padding_normal),
                top = 0.dp,
                end = dimensionResource(id = R.dimen.soc_padding_normal),
                bottom = dimensionResource(id = R.dimen.soc_padding_normal)
            ),
            color = colorResource(
                id = R.color.soc_drawer_title_text_color
            ),
            fontSize = dimensionResource(
                id = R.dimen.soc_drawer_large_header
            ).value.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
