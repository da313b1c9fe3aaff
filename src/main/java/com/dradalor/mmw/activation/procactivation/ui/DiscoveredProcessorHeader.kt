/*
 * Renders a header row of three left-aligned labels from L10n: a MAC-address label and the flash
 * and activate button titles. All three share the onSurfaceVariant colour and bodyLarge style, so
 * they differ only in width weight and the first label's start padding.
 */
package com.dradalor.mmw.activation.procactivation.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.dradalor.mmw.R
import com.dradalor.unifiedbackend.utility.L10n

@Composable
fun DiscoveredProcessorHeader() {
    // IntrinsicSize.Min makes the row as tall as its tallest label, and vertical centring keeps
    // shorter labels in the middle.
    Row(
        modifier = Modifier
            .padding(dimensionResource(R.dimen.medium))
            .wrapContentWidth(Alignment.Start)
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weights .65 + .175 + .175 add up to 1.0, so this label takes 65% of the row's width
        // and each button title 17.5%. For example, a 400dp row gives 260dp here and 70dp to each
        // title.
        Text(
            modifier = Modifier.weight(.65f)
                .padding(start = dimensionResource(R.dimen.divider_height), top = 0.dp, end = 0.dp, bottom = 0.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Left,
            style = MaterialTheme.typography.bodyLarge,
            text = L10n.macAddress()
        )

        Text(
            modifier = Modifier.weight(.175f),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Left,
            style = MaterialTheme.typography.bodyLarge,
            text = L10n.btnTitleFlash()
        )

        Text(
            modifier = Modifier.weight(.175f),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Left,
            style = MaterialTheme.typography.bodyLarge,
            text = L10n.btnTitleActivate()
        )
    }
}
