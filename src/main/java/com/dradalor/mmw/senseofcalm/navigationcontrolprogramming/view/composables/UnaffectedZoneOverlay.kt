/*
 * Shows a zone as unaffected by filling its parent and centring a label made of the zone name and
 * a localized suffix.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.dradalor.mmw.R

@Composable
fun UnaffectedZoneOverlay(zoneName: String) {
    // Filling both width and height makes the Text's own Center alignment relative to the whole
    // parent area. The Box's TopStart default does not apply to the Text because its modifier sets
    // its alignment explicitly.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        // The font size reuses the dimension resource's numeric value as sp, so a 16dp dimension
        // gives 16sp text.
        Text(
            text = zoneName + " " + stringResource(id = R.string.lbl_zone_set_unaffected),
            modifier = Modifier
                .align(Alignment.Center)
                .padding(dimensionResource(R.dimen.soc_padding_normal))
                .clip(RoundedCornerShape(dimensionResource(R.dimen.card_corner_radius))),
            color = colorResource(R.color.soc_secondary_text_color),
            fontSize = dimensionResource(R.dimen.soc_text_normal).value.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center,
        )
    }
}
