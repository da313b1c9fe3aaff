/*
 * Draws a centred two-line message, a bold title over a subtitle in the secondary text colour,
 * with both strings taken from L10n at composition. It fills whatever space the caller's modifier
 * leaves it.
 */
package com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.view.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.utility.L10n

/**
 * Shown in place of the zone edits when the selected area has no zones to program.
 */
@Composable
fun NoZonesOverlay(modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, so its constraints apply before the
    // full-size fill and the 16 dp inset added here.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = L10n.lblNoZones(), fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        // The subtitle sits 8 dp below the title. Both lines are centre-aligned, so text that
        // wraps onto several lines stays centred too.
        Text(
            text = L10n.lblNoZonesSubtitle(),
            modifier = Modifier.padding(top = 8.dp),
            color = colorResource(R.color.soc_secondary_text_color),
            textAlign = TextAlign.Center
        )
    }
}
