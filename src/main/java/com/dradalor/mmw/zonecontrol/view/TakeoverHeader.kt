/*
 * Draws a header row with an optional tinted icon, the area name above the bold item name, and a
 * close icon. All values come from TakeoverHeaderData. The outer Row's SpaceBetween puts the
 * icon-and-text group at the start and the close icon at the end. Both text lines are coloured
 * with the theme's background colour, and the optional icon is tinted with a background colour
 * resource.
 */
package com.dradalor.mmw.zonecontrol.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.dradalor.mmw.R

/**
 * The header shown at the top of a takeover.
 */
@Composable
fun TakeoverHeader(data: TakeoverHeaderData) {
    // Alignment.Top keeps the close icon level with the top of the row when the icon-and-text
    // group is taller than it.
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When iconRes is null, no icon is drawn. The text column then sits at the row's
            // start, still inset by its horizontal padding.
            if (data.iconRes != null) {
                Image(
                    painter = painterResource(data.iconRes!!),
                    contentDescription = stringResource(R.string.desc_device_icon),
                    colorFilter = ColorFilter.tint(colorResource(R.color.background_light)),
                )
            }

            // The horizontal padding sets the space between the text and the device icon, and
            // keeps a minimum gap before the close icon.
            Column(
                modifier = Modifier.padding(
                    horizontal = dimensionResource(R.dimen.screen_padding),
                    vertical = dimensionResource(R.dimen.extra_extra_small),
                ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // The area name is the smaller first line. The item name follows below an
                // extra_small gap, in bold labelLarge.
                Text(
                    text = data.areaName,
                    style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.background)
                )
                Spacer(modifier = Modifier.height(dimensionResource(R.dimen.extra_small)))
                Text(
                    text = data.name,
                    style = MaterialTheme.typography.labelLarge.copy(
                        color = MaterialTheme.colorScheme.background,
                        fontWeight = FontWeight.Bold,
                    )
                )
            }
        }

        // This close icon has no click handler of its own. A tap on it falls through to the
        // enclosing clickable Box in Takeover, which calls dismiss. Unlike the device icon, it is
        // not tinted.
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = stringResource(R.string.desc_device_close_button)
        )
    }
}
