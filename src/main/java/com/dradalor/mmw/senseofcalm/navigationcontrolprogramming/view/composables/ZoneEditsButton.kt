/*
 * Draws a full-width, tappable header: a drawer-handle icon above a bold title, both tinted the
 * same primary blue and labelled by one string. A tap anywhere in the column runs the caller's
 * callback, so any navigation or state change belongs to the caller.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R

@Composable
fun ZoneEditsButton(onZoneEditsButtonClick: () -> Unit) {
    // Remembered so the same instance survives recompositions and is handed to clickable below.
    val interactionSource = remember { MutableInteractionSource() }

    // Padding comes before clickable, so the padded strips lie outside the tap target; with
    // indication set to null, a tap draws no ripple.
    Column(
        modifier = Modifier.padding(
            start = 0.dp,
            top = dimensionResource(id = R.dimen.soc_padding_large),
            end = 0.dp,
            bottom = dimensionResource(id = R.dimen.soc_padding_medium)
        ).fillMaxWidth().clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onZoneEditsButtonClick
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = R.drawable.soc_up_drawer_handle),
            contentDescription = stringResource(id = R.string.lbl_title_zone_edit_header),
            modifier = Modifier.size(dimensionResource(id = R.dimen.soc_icon_size)),
            tint = colorResource(id = R.color.soc_primary_blue)
        )

        Text(
            text = stringResource(id = R.string.lbl_title_zone_edit_header),
            color = colorResource(id = R.color.soc_primary_blue),
            fontSize = dimensionResource(id = R.dimen.soc_drawer_large_header).value.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
